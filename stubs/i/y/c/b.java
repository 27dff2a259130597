// Stand-in for the Kotlin runtime's iterator over an array (R8 name i.y.c.b).
package i.y.c;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class b<T> implements Iterator<T> {
    private final T[] array;
    private int index;

    public b(T[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public T next() {
        if (index >= array.length) {
            throw new NoSuchElementException(Integer.toString(index));
        }
        return array[index++];
    }
}
