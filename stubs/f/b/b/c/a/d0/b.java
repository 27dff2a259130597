// Stand-in for the Google Mobile Ads interstitial load callback (R8 name f.b.b.c.a.d0.b).
package f.b.b.c.a.d0;

public abstract class b {
    /** An ad loaded. */
    public void a(Object ad) {
    }

    /** The load failed. */
    public void a(f.b.b.c.a.l loadAdError) {
    }
}
