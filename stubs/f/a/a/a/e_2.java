// Stand-in for the billing library's connection listener (R8 name f.a.a.a.e_2).
package f.a.a.a;

public interface e_2 {
    /** The connection was lost. */
    void a();

    /** Setup finished with this result. */
    void a(h_2 result);
}
