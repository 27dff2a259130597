// Stand-in for the billing library's purchases-updated listener (R8 name f.a.a.a.n).
package f.a.a.a;

import java.util.List;

public interface n {
    void a(h_2 result, List<j_2> purchases);
}
