/*
 * Runs once the ad SDK reports that initialization is complete. It then creates the shared
 * AppUtilsKt.interstitialAd with the unit id from string resources, starts a load and attaches an
 * event listener. Of the listener's callbacks, only dismissal does anything: it requests a fresh
 * ad on the same instance. Every other event is ignored.
 */
package app.clock;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import norrelia.AppUtilsKt;
import style_7.animatedanalogclock_7.R;

public final class InterstitialLoader implements InitializationListener {
    public final Context context;

    public InterstitialLoader(Context context) {
        this.context = context;
    }

    @Override
    public void onInitializationCompleted() {

        // Each completed initialization replaces the shared instance, and the previous one is
        // dropped.
        AppUtilsKt.interstitialAd = new InterstitialAd(context);
        AppUtilsKt.interstitialAd.setAdUnitId(context.getString(R.string.yandex_interstitial_id));
        AppUtilsKt.interstitialAd.loadAd(new AdRequest.Builder().build());
        // Creating a listener
        AppUtilsKt.interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            // A failed load is not retried here, so the next request comes only after a dismissal.
            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
            }

            @Override
            public void onAdShown() {
            }

            // The same instance is reused for every later request, so the shared field keeps
            // pointing at it.
            @Override
            public void onAdDismissed() {
                // load the next ad once this one is closed
                AppUtilsKt.interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
            }
        });

    }
}
