package style_7.animatedanalogclock_7;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdView;

import ads.AdHelper;

public class WidgetHelp extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_help);
        // The layout is set first; otherwise both findViewById calls would return null before
        // reaching AdHelper.loadBanners.
        AdHelper.loadBanners(
                (AdView) findViewById(R.id.admob_view),
                (BannerAdView) findViewById(R.id.yandex_view)
        );
    }
}
