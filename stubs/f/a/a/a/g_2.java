// Stand-in for the billing library's flow parameters (R8 name f.a.a.a.g_2), as UpgradeToPRO fills them.
package f.a.a.a;

import java.util.ArrayList;

import f.b.b.c.h.g.s;

public class g_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public int e;
    public s<f_2> f;
    public ArrayList<o> g;
    public boolean h;
}
