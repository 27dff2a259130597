// Stand-in for the Google Mobile Ads interstitial's remote side (R8 name f.b.b.c.a.c0.a.k0): it keeps
// the full-screen callback attached last.
package f.b.b.c.a.c0.a;

import android.os.RemoteException;

public class k0 {
    private s callback;

    public void a(s callback) throws RemoteException {
        this.callback = callback;
    }

    /** The attached callback, or null. */
    public s a() {
        return callback;
    }
}
