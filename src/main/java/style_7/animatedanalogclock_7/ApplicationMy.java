package style_7.animatedanalogclock_7;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import app.clock.ClockSettings;
import app.clock.InterstitialLoader;
import app.clock.NoOpAdListener;
import norrelia.AppUtilsKt;

/**
 * Starts both ad SDKs, the first interstitial and the shared speech engine. The flags are raised by
 * the settings screens and by the purchase.
 */
public class ApplicationMy extends Application {

    public static boolean settingsChanged;
    public static boolean needsRefresh;
    public static boolean isPro;

    @Override
    public void onCreate() {
        super.onCreate();
        com.yandex.mobile.ads.common.MobileAds.initialize(this, new InterstitialLoader(this));
        com.google.android.gms.ads.MobileAds.initialize(this, new NoOpAdListener());
        AppUtilsKt.loadInterstitialAd(this);
        ClockSettings.tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
    }
}
