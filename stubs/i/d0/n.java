// Stand-in for the Kotlin runtime's mapping sequence (R8 name i.d0.n).
package i.d0;

import java.util.Iterator;

public final class n<T, R> implements g_2<R> {
    private final g_2<? extends T> source;
    private final i.y.b.l<? super T, ? extends R> transform;

    public n(g_2<? extends T> source, i.y.b.l<? super T, ? extends R> transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public Iterator<R> iterator() {
        final Iterator<? extends T> it = source.iterator();
        return new Iterator<R>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public R next() {
                return transform.invoke(it.next());
            }
        };
    }
}
