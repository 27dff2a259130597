// Stand-in for the Google Mobile Ads wrapper that carries the app's full-screen callback to the ad
// (R8 name f.b.b.c.a.c0.a.s).
package f.b.b.c.a.c0.a;

import f.b.b.c.a.k;

public final class s {
    private final k callback;

    public s(k callback) {
        this.callback = callback;
    }

    /** Tells the app the ad was dismissed. */
    public void a() {
        callback.a();
    }
}
