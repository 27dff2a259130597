// Stand-in for the Kotlin runtime's filtering sequence (R8 name i.d0.d_2): keeps the elements whose
// predicate gives sendWhen.
package i.d0;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class d_2<T> implements g_2<T> {
    private final g_2<? extends T> source;
    private final boolean sendWhen;
    private final i.y.b.l<? super T, Boolean> predicate;

    public d_2(g_2<? extends T> source, boolean sendWhen, i.y.b.l<? super T, Boolean> predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public Iterator<T> iterator() {
        final Iterator<? extends T> it = source.iterator();
        return new Iterator<T>() {
            private T nextItem;
            private boolean ready;

            @Override
            public boolean hasNext() {
                while (!ready && it.hasNext()) {
                    T item = it.next();
                    if (predicate.invoke(item) == sendWhen) {
                        nextItem = item;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return nextItem;
            }
        };
    }
}
