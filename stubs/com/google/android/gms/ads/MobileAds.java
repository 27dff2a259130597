// Stand-in for the Google Mobile Ads SDK entry point: initialization answers its listener on the main
// thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import f.b.b.c.a.b0.b;
import f.b.b.c.a.b0.c;

public final class MobileAds {
    public static void initialize(Context context, final c listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b());
            }
        });
    }
}
