/*
 * Tests the floating clock overlay. SetTopmost's switch writes topmost_on and starts or stops
 * ServiceTopmost. The service puts a clock view into an overlay window that can be dragged within
 * the screen and resized from the settings slider. It redraws on preference changes and saves its
 * position when destroyed. Other tests compare the seconds card with one drawn independently,
 * check double-tap speech, pausing on screen off, the overlay type on API 26, the path without
 * overlay permission, and restoring after boot. Overlay permission is allowed before each test and
 * the static running flag is cleared after it.
 */
package style_7.animatedanalogclock_7;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import app.clock.ClockElement;
import app.clock.ClockSettings;

@RunWith(RobolectricTestRunner.class)
public class TopmostTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void allowOverlays() {
        // Allowed by default; withoutOverlayPermissionNothingStarts switches it off for itself.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stopped() {
        // running is static, so clearing it keeps one test's service state from reaching the next.
        ServiceTopmost.running = false;
    }

    private SetTopmost openFromLauncher() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.getWindow().getDecorView().findViewWithTag("SetTopmost").performClick();
        return Robolectric.buildActivity(SetTopmost.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static MotionEvent touch(int action, long time, float x, float y) {
        // The down time is 0 and the event time is the given time. The only time gaps that matter
        // between events are their event times.
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    @Test
    public void switchStartsTheOverlayWhichDragsResizesRedrawsAndSavesItsPlace() {
        SetTopmost settings = openFromLauncher();
        // Opening the screen first shows the help dialog.
        assertEquals(app.getString(R.string.topmost_help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Switch toggle = settings.findViewById(R.id.on);
        toggle.performClick();
        assertTrue(prefs.getBoolean("topmost_on", false));
        assertTrue(settings.findViewById(R.id.size).isEnabled());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceTopmost.class.getName(), started.getComponent().getClassName());

        ServiceController<ServiceTopmost> controller = Robolectric.buildService(ServiceTopmost.class, started).create();
        ServiceTopmost service = controller.get();
        shadowOf(getMainLooper()).idle();
        // 64 dp at the right edge, with eight cards, the dial, three hands and two caps
        assertEquals(64, service.layoutParams.width);
        // With Robolectric's default density, 64 dp is 64 px, so x = screenWidth - 64 places the
        // window flush with the right edge.
        assertEquals(service.screenWidth - 64, service.layoutParams.x);
        assertEquals(15, service.overlayView.getChildCount());
        // Both sizes fit a unit of size/20 rounded down. For example, 64 gives 3 and a 60 px dial,
        // and 100 gives 5 and a 100 px dial.
        assertEquals(3, service.clock.unit);
        assertEquals(60, service.clock.dialView.getWidth());
        Calendar now = Calendar.getInstance();
        // The minute hand turns 6° per minute. A tolerance of 6.1° allows for the hand's progress
        // within the minute.
        assertEquals(now.get(Calendar.MINUTE) * 6, service.clock.minuteHandView.getRotation(), 6.1f);
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // drag 40 px left and 30 down, then far right: it stays on screen
        long time = SystemClock.uptimeMillis();
        // Moving from (300,10) to (260,40) shifts the window by -40 and +30. x becomes screenWidth
        // - 104, and y goes from 0 to 30.
        service.overlayView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, time, 300, 10));
        service.overlayView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, time + 20, 260, 40));
        assertEquals(service.screenWidth - 64 - 40, service.layoutParams.x);
        assertEquals(30, service.layoutParams.y);
        // A jump to x 900 would push the window past the right edge, so x is clamped back to
        // screenWidth - 64.
        service.overlayView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, time + 40, 900, 40));
        assertEquals(service.screenWidth - 64, service.layoutParams.x);
        service.overlayView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, time + 60, 900, 40));

        // the slider resizes it, and the clock is rebuilt at the new size
        ((SeekBar) settings.findViewById(R.id.size)).setProgress(100 - 48);
        shadowOf(getMainLooper()).idle();
        assertEquals(100, prefs.getInt("topmost_size", 0));
        assertEquals(100, service.layoutParams.width);
        assertEquals(5, service.clock.unit);
        assertEquals(100, service.clock.dialView.getWidth());

        // a colour change redraws the dial
        Drawable dial = service.clock.dialView.getBackground();
        // No idle is needed here: the check right after apply shows the change listener redrew the
        // dial at once.
        prefs.edit().putInt("color_dial", 0xff00ff00).apply();
        assertNotSame(dial, service.clock.dialView.getBackground());
        assertEquals(0xff00ff00, service.clock.theme.dialColor);

        // off: the service is stopped and saves its place
        toggle.performClick();
        assertEquals(ServiceTopmost.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        int x = service.layoutParams.x;
        // Destroying through the controller runs onDestroy, which writes the last position read
        // above.
        controller.destroy();
        assertEquals(x, prefs.getInt("topmost_x", -1));
        assertEquals(30, prefs.getInt("topmost_y", -1));
    }

    /** The seconds card as the clock draws the given value. */
    private static Bitmap secondsCard(ServiceTopmost service, int value) {
        // A standalone element takes the running clock's unit, so comparing bitmaps checks both
        // the value and its rendering.
        ClockElement seconds = new ClockElement(9, 17, 2, 1, 1, Calendar.SECOND, "");
        seconds.unit = service.clock.unit;
        seconds.lastValue = value;
        // sameAs is false unless size and config match. The reference is therefore two units by
        // one in ARGB_4444, cleared to the slot back colour.
        Bitmap card = Bitmap.createBitmap(2 * seconds.unit, seconds.unit, Bitmap.Config.ARGB_4444);
        card.eraseColor(service.clock.theme.slotBackColor);
        seconds.draw(new Canvas(card), service.clock.theme, new Rect(0, 0, card.getWidth(), card.getHeight()), false);
        return card;
    }

    /** Waits for the next second on the wall clock, lets the updater run, and returns that second. */
    private static int nextSecond() throws InterruptedException {
        int second = Calendar.getInstance().get(Calendar.SECOND);
        while (Calendar.getInstance().get(Calendar.SECOND) == second) {
            Thread.sleep(5);
        }
        // Idling a second lets the updater draw the new second. The returned value wraps, so 59
        // gives 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (second + 1) % 60;
    }

    @Test
    public void theSecondsCardShowsTheSecondAndThenTheNext() throws Exception {
        // A larger overlay gives more pixels per unit for the checks below.
        prefs.edit().putInt("topmost_size", 200).apply();
        ServiceTopmost service = Robolectric.buildService(ServiceTopmost.class).create().get();
        shadowOf(getMainLooper()).idle();
        ClockElement seconds = service.clock.secondElement;
        assertTrue(seconds.frontBitmap.sameAs(secondsCard(service, nextSecond())));
        // the card fills the dial's seconds window: no hole there
        Bitmap overlay = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        service.overlayView.draw(new Canvas(overlay));
        int unit = service.clock.unit;
        // Samples 2 px inside the card's left edge at half its height, measured in units from the
        // dial's centre. Full alpha means no transparent hole.
        assertEquals(0xff, Color.alpha(overlay.getPixel(service.clock.center.x + 9 * unit + 2, service.clock.center.y + 17 * unit + unit / 2)));
        // A second comparison shows the card moves on to the following value.
        assertTrue(seconds.frontBitmap.sameAs(secondsCard(service, nextSecond())));
    }

    @Test
    public void doubleTapOnTheOverlaySpeaks() {
        ServiceTopmost service = Robolectric.buildService(ServiceTopmost.class).create().get();
        long now = SystemClock.uptimeMillis();
        // Down, up, then down again 150 ms after the first counts as a double tap on the overlay.
        service.overlayView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, now, 10, 10));
        service.overlayView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, now + 50, 10, 10));
        service.overlayView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, now + 150, 10, 10));
        assertTrue(shadowOf(ClockSettings.tts).getLastSpokenText().matches("\\d{1,2}:\\d\\d(AM|PM)"));
    }

    @Test
    public void handsRestWhileTheScreenIsOff() {
        ServiceTopmost service = Robolectric.buildService(ServiceTopmost.class).create().get();
        shadowOf(getMainLooper()).idle();
        // The position updater is queued while the screen is on. The screen-off broadcast removes
        // it, and a time-changed broadcast queues it again.
        assertTrue(service.handler.hasCallbacks(service.positionUpdater));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertFalse(service.handler.hasCallbacks(service.positionUpdater));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertTrue(service.handler.hasCallbacks(service.positionUpdater));
    }

    @Test
    public void onApi26TheOverlayIsAnApplicationOverlay() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is swapped by reflection so the service takes its API 26 path; finally restores
        // it for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        try {
            ServiceTopmost service = Robolectric.buildService(ServiceTopmost.class).create().get();
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, service.layoutParams.type);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void withoutOverlayPermissionNothingStarts() {
        ShadowSettings.setCanDrawOverlays(false);
        SetTopmost settings = openFromLauncher();
        Switch toggle = settings.findViewById(R.id.on);
        toggle.performClick();
        // A default of true means the check fails unless false was actually saved.
        assertFalse(prefs.getBoolean("topmost_on", true));
        assertNull(shadowOf(app).getNextStartedService());
        // the switch is back off and the permission screen for this app opens
        assertFalse(toggle.isChecked());
        Intent asked = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The package: data sends the permission screen to this app's own entry.
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
    }

    @Test
    public void bootRestoresTheOverlayThatWasOn() {
        prefs.edit().putBoolean("topmost_on", true).apply();
        // setPackage limits delivery to this app's receivers. topmost_on being true makes the boot
        // path start the service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(getMainLooper()).idle();
        assertEquals(ServiceTopmost.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
