// Stand-in for the Google Mobile Ads full-screen content callback (R8 name f.b.b.c.a.k).
package f.b.b.c.a;

public class k {
    /** The ad failed to show. */
    public void a(a adError) {
    }

    /** The ad was dismissed. */
    public void a() {
    }
}
