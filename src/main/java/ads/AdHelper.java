package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdView;

import f.b.b.c.a.f_2;
import norrelia.AppUtilsKt;
import style_7.animatedanalogclock_7.ApplicationMy;

/**
 * Shows the interstitial that has loaded, Google's first, and loads the banners. No ads once the
 * app is PRO.
 */
public final class AdHelper {

    public static void showInterstitial(Activity activity) {
        if (ApplicationMy.isPro) {
            return;
        }
        if (AppUtilsKt.googleInterstitialAd != null) {
            AppUtilsKt.googleInterstitialAd.a(activity);
        } else if (AppUtilsKt.interstitialAd != null && AppUtilsKt.interstitialAd.isLoaded()) {
            AppUtilsKt.interstitialAd.show();
        }
    }

    public static void loadBanners(AdView adView, BannerAdView bannerAdView) {
        if (ApplicationMy.isPro) {
            return;
        }
        adView.a(new f_2(new f_2.a()));
        AdBannerHelper.setup(bannerAdView, false);
    }
}
