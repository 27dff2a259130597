// Stand-in for the Google Mobile Ads request and its builder (R8 names f.b.b.c.a.f_2, f_2.a).
package f.b.b.c.a;

public class f_2 {
    public f_2(a builder) {
    }

    public static class a {
    }
}
