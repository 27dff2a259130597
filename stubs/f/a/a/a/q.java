// Stand-in for the billing library's product details listener (R8 name f.a.a.a.q).
package f.a.a.a;

import java.util.List;

public interface q {
    void a(h_2 result, List<o> details);
}
