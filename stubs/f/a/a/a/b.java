// Stand-in for the billing library's acknowledge listener (R8 name f.a.a.a.b).
package f.a.a.a;

public interface b {
    void a(h_2 result);
}
