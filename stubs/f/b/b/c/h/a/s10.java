// Stand-in for the Google Mobile Ads interstitial implementation (R8 name f.b.b.c.h.a.s10). Showing
// displays nothing and ends at once in the attached callback's dismissal.
package f.b.b.c.h.a;

import android.app.Activity;

import f.b.b.c.a.c0.a.k0;
import f.b.b.c.a.c0.a.s;

public class s10 extends f.b.b.c.a.d0.a {
    public final String adUnitId;
    public k0 c = new k0();

    public s10(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void a(Activity activity) {
        s callback = c.a();
        if (callback != null) {
            callback.a();
        }
    }
}
