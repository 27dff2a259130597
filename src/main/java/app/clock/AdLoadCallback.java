/*
 * Both callback overloads, the one taking an error and the one with no argument, call
 * AppUtilsKt.loadInterstitialAd with the owner's context.
 */
package app.clock;

import norrelia.AppUtilsKt;
import f.b.b.c.a.k;

public class AdLoadCallback extends k {
    public final AdLoader owner;

    public AdLoadCallback(AdLoader adLoader) {
        owner = adLoader;
    }

    @Override
    public void a(f.b.b.c.a.a adError){
        AppUtilsKt.loadInterstitialAd(owner.context);
    }

    @Override
    public void a(){
        AppUtilsKt.loadInterstitialAd(owner.context);
    }

}
