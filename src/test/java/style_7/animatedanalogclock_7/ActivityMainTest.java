/*
 * Drives ActivityMain under Robolectric: after setup the clock's hands exist, every button starts
 * the screen listed at its position, and a theme saved elsewhere shows after the launcher
 * restarts.
 */
package style_7.animatedanalogclock_7;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void startsOnTheClockAndOpensEveryScreen() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertNotNull(activity.clockFace.secondHandView);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the layout: the second child of the content root holds the buttons in the
        // order below.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        String[] screens = {"SetTheme", "SetColors", "SetFont", "SetShow", "SetImage", "SetTopmost", "UpgradeToPRO", "WidgetHelp"};
        assertEquals(screens.length, buttons.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            View button = buttons.getChildAt(i);
            button.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Matches ActivityMain's click handler, which joins the package name and the button's
            // tag.
            assertEquals(getClass().getPackage().getName() + "." + screens[i], started.getComponent().getClassName());
        }
    }

    @Test
    public void comesBackShowingWhatASettingsScreenSaved() {
        ActivityController<ActivityMain> launcher = Robolectric.buildActivity(ActivityMain.class).setup();
        launcher.get().getWindow().getDecorView().findViewWithTag("SetTheme").performClick();
        SetTheme theme = Robolectric.buildActivity(SetTheme.class, shadowOf(launcher.get()).getNextStartedActivity()).setup().get();
        // Stopping first makes the later restart go through onRestart, which recreates the
        // activity when a settings flag is raised.
        launcher.pause().stop();
        RadioGroup group = theme.findViewById(R.id.rg);
        // Picks the third theme and saves it; the check below expects that theme's dial to be
        // opaque black.
        group.check(group.getChildAt(2).getId());
        theme.findViewById(R.id.ok).performClick();
        launcher.restart().start().resume();
        // Idling the main looper runs posted work before the dial colour is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(0xff000000, launcher.get().clockFace.theme.dialColor);
    }
}
