package style_7.animatedanalogclock_7;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import norrelia.AppUtilsKt;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private final ShadowAppWidgetManager widgets = shadowOf(manager);

    /** Adds a widget and resizes it to size dp, as a home screen does. */
    private int addWidget(int size) {
        int id = widgets.createWidget(AppWidgetProviderMy.class, R.layout.widget_init);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, size);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, size);
        manager.updateAppWidgetOptions(id, options);
        shadowOf(getMainLooper()).idle();
        return id;
    }

    private static int dialWidth(View widget) {
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.dial)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void drawsTheClockAtItsSizeWithHandsAndShownFields() {
        prefs.edit().putBoolean("show_date", false).putInt("color_slot_font", 0xff112233).apply();
        int id = addWidget(200);
        View widget = widgets.getViewFor(id);
        assertEquals(200, dialWidth(widget));
        assertEquals(200, widget.findViewById(R.id.container).getLayoutParams().width);
        AnalogClock analog = widget.findViewById(R.id.analog);
        assertNotNull(ReflectionHelpers.getField(analog, "mHourHand"));
        assertNotNull(ReflectionHelpers.getField(analog, "mSecondHand"));
        assertEquals(0xff112233, ((TextView) widget.findViewById(R.id.hour)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.date).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.month).getVisibility());

        prefs.edit().putBoolean("second_hand_widget" + id, false).apply();
        AppUtilsKt.sendWidgetUpdate(app, id);
        shadowOf(getMainLooper()).idle();
        assertNull(ReflectionHelpers.getField(widgets.getViewFor(id).findViewById(R.id.analog), "mSecondHand"));
    }

    @Test
    public void beforeApi31OnlyTheSlotOfItsSizeShows() {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            View widget = widgets.getViewFor(addWidget(150));
            assertEquals(View.VISIBLE, widget.findViewById(R.id.s_150).getVisibility());
            assertEquals(View.GONE, widget.findViewById(R.id.s_140).getVisibility());
            View slot = widget.findViewById(R.id.s_150);
            assertEquals(150, dialWidth(slot));
            assertNull(slot.findViewById(R.id.analog));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void settingsOkRedrawsEveryWidget() {
        int first = addWidget(120);
        int second = addWidget(160);
        SetTheme theme = Robolectric.buildActivity(SetTheme.class).setup().get();
        RadioGroup group = theme.findViewById(R.id.rg);
        group.check(group.getChildAt(3).getId());
        theme.findViewById(R.id.ok).performClick();
        shadowOf(getMainLooper()).idle();
        for (int id : new int[]{first, second}) {
            assertEquals(0xff0000ff, ((TextView) widgets.getViewFor(id).findViewById(R.id.hour)).getCurrentTextColor());
        }
    }

    @Test
    public void clickOpensTheAppOrTheAlarms() {
        int id = addWidget(120);
        widgets.getViewFor(id).findViewById(R.id.dial).performClick();
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), opened.getComponent().getClassName());

        prefs.edit().putBoolean("open_inbuilt_alarm_app" + id, true).apply();
        AppUtilsKt.sendWidgetUpdate(app, id);
        shadowOf(getMainLooper()).idle();
        widgets.getViewFor(id).findViewById(R.id.dial).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
