// Stand-in for the immutable list the billing library uses (R8 name f.b.b.c.h.g.s).
package f.b.b.c.h.g;

import java.util.AbstractList;

public final class s<E> extends AbstractList<E> {
    private static final s<Object> EMPTY = new s<>(new Object[0]);
    private final Object[] items;

    private s(Object[] items) {
        this.items = items;
    }

    /** The empty list. */
    @SuppressWarnings("unchecked")
    public static <E> s<E> w() {
        return (s<E>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
