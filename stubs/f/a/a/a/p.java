// Stand-in for the billing library's product details query (R8 name f.a.a.a.p): type and ids.
package f.a.a.a;

import java.util.List;

public class p {
    public String a;
    public List<String> b;
}
