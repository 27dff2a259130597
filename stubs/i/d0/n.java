// Stand-in for the Kotlin runtime's mapping sequence, a class the runtime keeps internal (R8 name i.d0.n).
package i.d0;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * Unlike the Kotlin runtime's class, this stub has no internal flatten helper.
 */
public final class n<T, R> implements Sequence<R> {
    private final Sequence<? extends T> source;
    private final Function1<? super T, ? extends R> transform;

    public n(Sequence<? extends T> source, Function1<? super T, ? extends R> transform) {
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
