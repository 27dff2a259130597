// Stand-in for the billing library's purchases query result (R8 name f.a.a.a.m).
package f.a.a.a;

import java.util.List;

public class m {
    public final List<j_2> a;

    public m(List<j_2> purchases) {
        a = purchases;
    }
}
