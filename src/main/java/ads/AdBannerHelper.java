/*
 * Points a banner at the ad unit id kept in string resources and starts one request, or returns at
 * once while the PRO flag is set.
 */
package ads;

import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import style_7.animatedanalogclock_7.ApplicationMy;
import style_7.animatedanalogclock_7.R;

/**
 * Loads the Yandex banner unless the app is PRO.
 */
public final class AdBannerHelper {

    public static void setup(BannerAdView banner, boolean unused) {
        if (ApplicationMy.isPro) {
            return;
        }
        banner.setAdUnitId(banner.getContext().getString(R.string.yandex_banner_id));
        banner.loadAd(new AdRequest.Builder().build());
    }
}
