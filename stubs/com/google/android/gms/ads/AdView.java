// Stand-in for the Google Mobile Ads banner view: a plain View that records the request it was asked
// to load. No ad is fetched: a loaded banner shows a plain grey box.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import f.b.b.c.a.f_2;

public class AdView extends View {
    /** The last request asked for, null until a load. */
    public f_2 request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner for the request. */
    public void a(f_2 request) {
        this.request = request;
        setBackgroundColor(0xffd0d0d0);
    }
}
