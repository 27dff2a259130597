package style_7.animatedanalogclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void startsOnTheClockAndOpensEveryScreen() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertNotNull(activity.clockFace.secondView);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        String[] screens = {"SetTheme", "SetColors", "SetFont", "SetShow", "SetImage", "SetTopmost", "UpgradeToPRO", "WidgetHelp"};
        assertEquals(screens.length, buttons.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            View button = buttons.getChildAt(i);
            button.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(getClass().getPackage().getName() + "." + screens[i], started.getComponent().getClassName());
        }
    }
}
