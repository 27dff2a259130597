// Stand-in for the billing library's per-product flow parameters (R8 name f.a.a.a.f_2).
package f.a.a.a;

public class f_2 {
}
