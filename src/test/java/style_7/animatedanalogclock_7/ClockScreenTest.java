/*
 * Checks the main clock screen of ActivityMain on the real wall clock. The seconds card flips and
 * the second hand turns when the second changes, and the tick is queued again within one update
 * interval. A double tap speaks the time. A saved keep-screen-on flag and back image are applied
 * when the activity starts. Real sleeps move Calendar time, while looper idling moves scheduled
 * callbacks and frames, so the tests often do both before asserting.
 */
package style_7.animatedanalogclock_7;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import app.clock.ClockActivity;
import app.clock.ClockElement;
import app.clock.ClockSettings;
import norrelia.AppUtilsKt;

@RunWith(RobolectricTestRunner.class)
public class ClockScreenTest {

    @Test
    public void cardsFlipEachSecondAndHandsTurn() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // from here frames follow the clock exactly, so the 900 ms slide takes 900 ms
        ShadowChoreographer.setPaused(true);
        // The element is held across the test; swapping its frontView into backView is how a
        // finished flip is detected.
        ClockElement seconds = activity.clockFace.secondElement;
        // the tick comes again at the next multiple of 100 ms, never at once
        while (Calendar.getInstance().get(Calendar.MILLISECOND) < 200) {
            Thread.sleep(5);
        }
        activity.tickRunnable.run();
        long wait = -1;
        // MessageQueue has no public way to list pending messages, so its private linked list is
        // walked by reflection. The last message whose callback is tickRunnable gives the delay.
        // If none is queued, wait stays -1 and the assertion fails.
        for (Message m = ReflectionHelpers.getField(getMainLooper().getQueue(), "mMessages"); m != null;
             m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() == activity.tickRunnable) {
                wait = m.getWhen() - SystemClock.uptimeMillis();
            }
        }
        assertTrue("next tick in " + wait, wait > 0 && wait <= ClockActivity.UPDATE_INTERVAL_MS);

        // the first flip, from no value to this second, ends
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Busy-waits for the wall-clock second to change, so the next tick sees a value different
        // from the one just shown.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        while (Calendar.getInstance().get(Calendar.SECOND) == second) {
            Thread.sleep(20);
        }
        // The front card and the hand angle are taken before the new second is drawn, to compare
        // after the flip.
        ImageView front = seconds.frontView;
        float rotation = activity.clockFace.secondHandView.getRotation();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals(second, seconds.lastValue);
        assertTrue(seconds.animating);
        // the flip began within those 100 ms; a second later its 900 ms slide has ended and swapped the cards
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertSame(front, seconds.backView);
        // A tolerance of 0.01 degrees means any real turn of the second hand passes.
        assertNotEquals(rotation, activity.clockFace.secondHandView.getRotation(), 0.01f);
    }

    @Test
    public void doubleTapSpeaksTheTime() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        activity.findViewById(R.id.root).performClick();
        // Two clicks about 100 ms apart, the second within the double-tap window, make the screen
        // speak.
        SystemClock.sleep(100);
        activity.findViewById(R.id.root).performClick();
        String spoken = shadowOf(ClockSettings.tts).getLastSpokenText();
        // Matches text such as 9:05AM or 12:30PM: one or two hour digits, two minute digits, and
        // no space before AM or PM.
        assertTrue(spoken, spoken.matches("\\d{1,2}:\\d\\d(AM|PM)"));
    }

    @Test
    public void showsTheBackImageAndKeepsTheScreenOn() throws Exception {
        // Built but not set up, so the preferences and image file exist before the second build's
        // onCreate reads them.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("keep_screen_on", true).putInt("color_back", 0xff123456).apply();
        // An 8×8 blank PNG is enough, since only the presence of a drawable is checked, not its
        // pixels.
        try (FileOutputStream out = new FileOutputStream(AppUtilsKt.backImageFile(activity))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ImageView back = activity.findViewById(R.id.iv_back);
        assertNotNull(back.getDrawable());
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so it is masked out instead of
        // comparing the whole value.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
