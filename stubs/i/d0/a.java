// Stand-in for the Kotlin runtime's constrained-once sequence (R8 name i.d0.a).
package i.d0;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class a<T> implements g_2<T> {
    private final AtomicReference<g_2<T>> source;

    public a(g_2<T> source) {
        this.source = new AtomicReference<>(source);
    }

    @Override
    public Iterator<T> iterator() {
        g_2<T> sequence = source.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
