/*
 * Robolectric tests of the analog clock home-screen widget. Each test adds widgets through the
 * shadow AppWidgetManager, changes shared preferences or Build.VERSION.SDK_INT, asks for an update
 * and idles the main looper, then inspects the inflated widget views. They check that the dial
 * bitmap and container follow the widget's size, and that preference keys, some suffixed with the
 * widget id, switch fields, colours, the second hand and the click target. They also check that
 * before API 31 the slot matching the size shows while another is gone. The main looper must be
 * idled after each update or click so posted work has run before views are read.
 */
package style_7.animatedanalogclock_7;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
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

    /**
     * Robolectric gives each test a fresh application, so preferences written in one test do not
     * reach the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    /**
     * The shadow creates widgets for the provider and hands back the view inflated from the latest
     * remote views set for an id.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(manager);

    /** Adds a widget and resizes it to size dp, as a home screen does. */
    private int addWidget(int size) {
        // The new widget starts from widget_init; its size reaches the provider only afterwards,
        // through the options.
        int id = widgets.createWidget(AppWidgetProviderMy.class, R.layout.widget_init);
        Bundle options = new Bundle();
        // Width and height both get size, so the widget is square; the first test's 200 px dial
        // for 200 dp shows one dp is one px here.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, size);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, size);
        manager.updateAppWidgetOptions(id, options);
        // Idling runs the work the provider posted, so the redrawn views are in place when the id
        // is returned.
        shadowOf(getMainLooper()).idle();
        return id;
    }

    /** Lays the widget out at px square, as the home screen does. */
    private static void layOut(View widget, int px) {
        // EXACTLY forces px on both axes; without measure and layout every child's size and
        // position would stay zero.
        int spec = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY);
        widget.measure(spec, spec);
        widget.layout(0, 0, px, px);
    }

    private static int dialWidth(View widget) {
        // The casts throw ClassCastException unless the dial holds a BitmapDrawable, so this also
        // checks that a bitmap was set.
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.dial)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void drawsTheClockAtItsSizeWithHandsAndShownFields() {
        // The font colour must reach the hour text, and show_date false must hide the date while
        // keeping its space (INVISIBLE), while the month stays visible.
        prefs.edit().putBoolean("show_date", false).putInt("color_slot_font", 0xff112233).apply();
        int id = addWidget(200);
        View widget = widgets.getViewFor(id);
        assertEquals(200, dialWidth(widget));
        assertEquals(200, widget.findViewById(R.id.container).getLayoutParams().width);
        AnalogClock analog = widget.findViewById(R.id.analog);
        // The AnalogClock's private hand fields are read by reflection; non-null means a hand
        // drawable was set.
        assertNotNull(ReflectionHelpers.getField(analog, "mHourHand"));
        assertNotNull(ReflectionHelpers.getField(analog, "mSecondHand"));
        assertEquals(0xff112233, ((TextView) widget.findViewById(R.id.hour)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.date).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.month).getVisibility());
        // the hour lies in the dial's hour window, x 6-9 and y 14-16 of its 20 units (10 px each)
        layOut(widget, 200);
        View hour = widget.findViewById(R.id.hour);
        Rect bounds = new Rect(0, 0, hour.getWidth(), hour.getHeight());
        ((ViewGroup) widget.findViewById(R.id.container)).offsetDescendantRectToMyCoords(hour, bounds);
        assertTrue(bounds.toString(), bounds.left >= 60 && bounds.right <= 90 && bounds.top >= 140 && bounds.bottom <= 160);

        // The key carries the widget id, so it affects only this widget; the update must be sent
        // and the looper idled before the new view is read.
        prefs.edit().putBoolean("second_hand_widget" + id, false).apply();
        AppUtilsKt.sendWidgetUpdate(app, id);
        shadowOf(getMainLooper()).idle();
        assertNull(ReflectionHelpers.getField(widgets.getViewFor(id).findViewById(R.id.analog), "mSecondHand"));
    }

    @Test
    public void beforeApi31OnlyTheSlotOfItsSizeShows() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked through reflection to take the pre-31 path; the finally block restores
        // the real value so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            View widget = widgets.getViewFor(addWidget(150));
            assertEquals(View.VISIBLE, widget.findViewById(R.id.s_150).getVisibility());
            assertEquals(View.GONE, widget.findViewById(R.id.s_140).getVisibility());
            View slot = widget.findViewById(R.id.s_150);
            assertEquals(150, dialWidth(slot));
            // the design's own hands, in the hand colour, over a dial that draws nothing
            layOut(widget, 150);
            Bitmap drawn = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
            slot.findViewById(R.id.analog).draw(new Canvas(drawn));
            int hands = 0;
            // Every non-transparent pixel must have zero red, green and blue, and more than 100
            // must exist, so both an empty drawing and one in another colour fail.
            for (int x = 0; x < 150; x++) {
                for (int y = 0; y < 150; y++) {
                    if (Color.alpha(drawn.getPixel(x, y)) != 0) {
                        assertEquals(0, drawn.getPixel(x, y) & 0xffffff);
                        hands++;
                    }
                }
            }
            assertTrue(hands > 100);

            // above 1200 px the dial is drawn whole at the capped size: its edges meet each side,
            // and the text is two units of that size, so it fits its window
            View big = widgets.getViewFor(addWidget(1400));
            // 1400 dp is capped to a 1200 px dial of 20 units of 60 px each, and two units give
            // the 120 px text size.
            assertEquals(120f, ((TextView) big.findViewById(R.id.hour)).getTextSize(), 0f);
            Bitmap dial = ((BitmapDrawable) ((ImageView) big.findViewById(R.id.dial)).getDrawable()).getBitmap();
            assertEquals(1200, dial.getWidth());
            // One pixel at the middle of each side, such as (0, 600) on the left; each must be
            // non-transparent, so the dial reaches all four sides.
            for (int[] edge : new int[][]{{0, 600}, {1199, 600}, {600, 0}, {600, 1199}}) {
                assertNotEquals(0, Color.alpha(dial.getPixel(edge[0], edge[1])));
            }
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
        // Picks the fourth theme; both widgets, of different sizes, must then show its font
        // colour, opaque blue 0xff0000ff.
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
        // performClick fires the pending intent the provider attached to the dial; by default that
        // starts ActivityMain.
        widgets.getViewFor(id).findViewById(R.id.dial).performClick();
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so the later check sees only the
        // second click's intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), opened.getComponent().getClassName());

        // With the per-widget alarm key set and the widget updated, the same click opens the
        // alarms screen instead.
        prefs.edit().putBoolean("open_inbuilt_alarm_app" + id, true).apply();
        AppUtilsKt.sendWidgetUpdate(app, id);
        shadowOf(getMainLooper()).idle();
        widgets.getViewFor(id).findViewById(R.id.dial).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
