// Stand-in for the Kotlin runtime's filtering sequence, a class the runtime keeps internal (R8 name
// i.d0.d_2): keeps the elements whose predicate gives sendWhen.
package i.d0;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class d_2<T> implements Sequence<T> {
    private final Sequence<? extends T> source;
    private final boolean sendWhen;
    private final Function1<? super T, Boolean> predicate;

    public d_2(Sequence<? extends T> source, boolean sendWhen, Function1<? super T, Boolean> predicate) {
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
                // Kotlin's filtering sequence clears its held item after returning it; this stub
                // keeps the returned item referenced in nextItem until the next match replaces it.
                ready = false;
                return nextItem;
            }
        };
    }
}
