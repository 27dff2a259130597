/*
 * Exercises the PRO purchase and the ad placements. buy() goes from the launcher to UpgradeToPRO,
 * presses Buy, and runs the ProxyBillingActivity it starts. That answer is a cancellation, or
 * after purchaseNext("pro") a purchase acknowledged off the main thread and reported on it. PRO
 * state is kept in static fields (ClockSettings.ttsReady, ApplicationMy.isPro, d_2.owned) and in
 * the pro preference, so forgetPro clears the static ones after each test. The ad tests check that
 * settings OK shows a loaded Google interstitial, or Yandex's when Google's is absent, then loads
 * another, and shows none under PRO.
 */
package style_7.animatedanalogclock_7;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.clock.ClockSettings;
import f.a.a.a.d_2;
import norrelia.AppUtilsKt;

@RunWith(RobolectricTestRunner.class)
public class ProAndAdsTest {

    @After
    public void forgetPro() {
        // These are static, so a purchase made in one test would otherwise carry into the next.
        ClockSettings.ttsReady = false;
        ApplicationMy.isPro = false;
        d_2.owned.clear();
    }

    /** Opens UpgradeToPRO from the launcher, presses Buy and lets the store's proxy answer. */
    private static UpgradeToPRO buy() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.getWindow().getDecorView().findViewWithTag("UpgradeToPRO").performClick();
        UpgradeToPRO activity = Robolectric.buildActivity(UpgradeToPRO.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Buy is enabled once the billing client has connected
        assertTrue(activity.findViewById(R.id.buy).isEnabled());
        activity.findViewById(R.id.buy).performClick();
        // Idling runs the billing work queued on the main thread before the started proxy intent
        // is read.
        shadowOf(getMainLooper()).idle();
        Intent proxy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        // Setting up the proxy makes it answer; the next idle delivers that answer back to
        // UpgradeToPRO, which finishes in both outcomes tested.
        Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unpaidBuyIsCancelledAndColoursStayLocked() {
        UpgradeToPRO activity = buy();
        assertTrue(activity.isFinishing());
        assertFalse(ClockSettings.ttsReady);
        // Neither isPro nor the preference may change on a cancelled purchase; the dial colour
        // button stays disabled.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("pro"));
        SetColors colors = Robolectric.buildActivity(SetColors.class).setup().get();
        assertFalse(colors.findViewById(R.id.color_dial).isEnabled());
    }

    @Test
    public void acknowledgedPurchaseUnlocksPro() throws Exception {
        // Makes the proxy's next answer a purchase of pro instead of a cancellation.
        ProxyBillingActivity.purchaseNext("pro");
        UpgradeToPRO activity = buy();
        // the acknowledgement runs off the main thread and answers on it
        for (int i = 0; i < 100 && !ClockSettings.ttsReady; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(ClockSettings.ttsReady);
        assertTrue(ApplicationMy.isPro);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pro", false));
        assertTrue(activity.isFinishing());

        SetColors colors = Robolectric.buildActivity(SetColors.class).setup().get();
        colors.findViewById(R.id.color_dial).performClick();
        // With PRO, the dial colour click opens a dialog in place instead of sending the user to
        // UpgradeToPRO, so no activity is started.
        assertNull(shadowOf(colors).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void settingsOkShowsTheLoadedInterstitialAndLoadsTheNext() {
        // Idling lets queued ad loads complete, so a Google interstitial is ready before the first
        // OK.
        shadowOf(getMainLooper()).idle();
        Object google = AppUtilsKt.googleInterstitialAd;
        assertNotNull(google);
        Robolectric.buildActivity(SetFont.class).setup().get().findViewById(R.id.ok).performClick();
        // shown and dismissed: the next is on its way
        assertNull(AppUtilsKt.googleInterstitialAd);
        shadowOf(getMainLooper()).idle();
        // assertNotSame proves a new ad object was loaded, rather than the shown one being kept.
        assertNotSame(google, AppUtilsKt.googleInterstitialAd);
        assertNotNull(AppUtilsKt.googleInterstitialAd);

        // without Google's, Yandex's loaded one shows, and another loads after it
        AppUtilsKt.googleInterstitialAd = null;
        assertTrue(AppUtilsKt.interstitialAd.isLoaded());
        Robolectric.buildActivity(SetFont.class).setup().get().findViewById(R.id.ok).performClick();
        assertFalse(AppUtilsKt.interstitialAd.isLoaded());
        shadowOf(getMainLooper()).idle();
        assertTrue(AppUtilsKt.interstitialAd.isLoaded());

        // PRO: no ads
        ApplicationMy.isPro = true;
        Robolectric.buildActivity(SetFont.class).setup().get().findViewById(R.id.ok).performClick();
        // Yandex's ad is still loaded because nothing was shown under PRO.
        assertTrue(AppUtilsKt.interstitialAd.isLoaded());
    }

    @Test
    public void widgetHelpLoadsBothBanners() {
        WidgetHelp activity = Robolectric.buildActivity(WidgetHelp.class).setup().get();
        // A non-null request on each banner shows a load was asked for. The Yandex banner must use
        // the unit id from resources.
        assertNotNull(((AdView) activity.findViewById(R.id.admob_view)).request);
        BannerAdView yandex = activity.findViewById(R.id.yandex_view);
        assertNotNull(yandex.request);
        assertEquals(activity.getString(R.string.yandex_banner_id), yandex.adUnitId);
    }
}
