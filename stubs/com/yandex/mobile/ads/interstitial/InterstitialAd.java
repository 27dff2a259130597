// Stand-in for the Yandex Mobile Ads interstitial. A load answers on the main thread (an error when no
// ad unit id is set); showing displays nothing and ends in onAdShown, then onAdDismissed.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private InterstitialAdEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored; nothing is fetched.
     */
    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = adUnitId != null && !adUnitId.isEmpty();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(new AdRequestError(2, "Ad unit id is empty"));
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The callbacks run at once inside show; the real SDK calls onAdDismissed only when the user
     * closes the ad.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdShown();
            listener.onImpression(new ImpressionData(adUnitId));
            listener.onAdDismissed();
        }
    }
}
