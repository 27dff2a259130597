// Stand-in for the Google Mobile Ads interstitial (R8 name f.b.b.c.a.d0.a). A load answers on the
// main thread with an f.b.b.c.h.a.s10, or with an error when the ad unit id is empty.
package f.b.b.c.a.d0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import f.b.b.c.a.f_2;
import f.b.b.c.a.l;
import f.b.b.c.h.a.s10;

public abstract class a {
    public static void a(Context context, final String adUnitId, f_2 request, final b callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    callback.a(new l(1, "Invalid ad unit id"));
                } else {
                    callback.a((Object) new s10(adUnitId));
                }
            }
        });
    }

    /** Shows the ad over the activity. */
    public abstract void a(Activity activity);
}
