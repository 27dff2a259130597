package f.b.b.c.e.n;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdView;

import ads.AdBannerHelper;
import f.b.b.c.a.f_2;
import norrelia.AppUtilsKt;
import style_7.animatedanalogclock_7.ApplicationMy;

/**
 * Shows the interstitial that has loaded, Google's first, and loads the banners. No ads once the
 * app is PRO.
 */
public final class b {

    public static void a(Activity activity) {
        if (ApplicationMy.isPro) {
            return;
        }
        if (AppUtilsKt.adLoader != null) {
            AppUtilsKt.adLoader.a(activity);
        } else if (AppUtilsKt.interstitialAd != null && AppUtilsKt.interstitialAd.isLoaded()) {
            AppUtilsKt.interstitialAd.show();
        }
    }

    public static void a(AdView adView, BannerAdView bannerAdView) {
        if (ApplicationMy.isPro) {
            return;
        }
        adView.a(new f_2(new f_2.a()));
        AdBannerHelper.setup(bannerAdView, false);
    }
}
