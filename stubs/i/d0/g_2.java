// Stand-in for the Kotlin runtime's Sequence (R8 name i.d0.g_2).
package i.d0;

import java.util.Iterator;

public interface g_2<T> {
    Iterator<T> iterator();
}
