// Stand-in for the Yandex Mobile Ads banner: a plain View that records what it was asked to load. No
// ad is fetched: a loaded banner shows a plain grey box.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends View {
    public String adUnitId;
    /** The last request asked for, null until a load. */
    public AdRequest request;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        setBackgroundColor(0xffe8e8e8);
    }
}
