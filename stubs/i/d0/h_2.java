// Stand-in for the Kotlin runtime's sequence over an iterator (R8 name i.d0.h_2).
package i.d0;

import java.util.Iterator;

public final class h_2<T> implements g_2<T> {
    private final Iterator<T> source;

    public h_2(Iterator<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        return source;
    }
}
