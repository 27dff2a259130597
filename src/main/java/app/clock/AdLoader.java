/*
 * The overload taking l ignores its argument. The other stores the received ad in
 * AppUtilsKt.googleInterstitialAd and attaches an AdLoadCallback to it.
 */
package app.clock;

import android.content.Context;
import android.os.RemoteException;

import norrelia.AppUtilsKt;
import f.b.b.c.a.c0.a.k0;
import f.b.b.c.a.c0.a.s;
import f.b.b.c.a.l;
import f.b.b.c.h.a.de0;
import f.b.b.c.h.a.s10;

public final class AdLoader extends f.b.b.c.a.d0.b {
    public final Context context;

    public AdLoader(Context context) {
        this.context = context;
    }

    @Override
    public void a(l loadAdError){}

    @Override
    public void a(Object ad) {
        AppUtilsKt.googleInterstitialAd = (f.b.b.c.a.d0.a) ad;
        AdLoadCallback cb = new AdLoadCallback(this);
        // The stored ad is cast to s10, so this cast fails if the delivered ad is of another type.
        s10 innerAdLoader = (s10) AppUtilsKt.googleInterstitialAd;
        try {
            k0 remoteAd = innerAdLoader.c;
            // When field c is null, no callback is attached and the ad stays stored.
            if (remoteAd != null) {
                remoteAd.a(new s(cb));
            }
        } catch (RemoteException e) {
            de0.d("#007 Could not call remote method.", e);
        }
    }
}
