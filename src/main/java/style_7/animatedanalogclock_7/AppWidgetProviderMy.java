/*
 * Renders the home-screen analog clock widget as RemoteViews. onUpdate works out each widget's
 * square side in pixels from the launcher's size options, or from copies of those options cached
 * earlier in default shared preferences. buildWidgetViews then configures a ClockFace from
 * preferences, draws the dial and a back disc into bitmaps, and styles the digital text views. On
 * API 31 and newer the hands go in as separate icons and the view is sized directly. Older
 * versions nest the body into one of many fixed-size slots of a parent layout, chosen by rounding
 * the size to a multiple of ten. onAppWidgetOptionsChanged reruns onUpdate for the resized widget
 * only.
 */
package style_7.animatedanalogclock_7;

import app.clock.ClockFace;
import core.ViewSizeHelper;

import widget.WidgetIconHelper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import util.ResourceNames;

public class AppWidgetProviderMy extends AppWidgetProvider {

    /**
     * Builds the views for one widget whose square side is size pixels; appWidgetId keys the
     * per-widget preferences read here (theme, click target, second hand). On OutOfMemoryError
     * during drawing, the bare widget_init layout is returned instead of the clock.
     */
    public static RemoteViews buildWidgetViews(Context context, final int appWidgetId, int size) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        ClockFace clock = new ClockFace();
        clock.theme.loadPreferences(context);
        clock.theme.animated = false;
        // Must run before unit is read for the text size below.
        clock.resize(size, size, false);

        clock.theme.widgetMode = true;

        // inflate the body layout
        RemoteViews widgetView;
        // The body layout is looked up by name from the theme's bodyStyle; getIdentifier returns 0
        // when no layout of that name exists.
        int resViewId = context.getResources().getIdentifier("widget_body_" + clock.theme.bodyStyle, "layout", context.getPackageName());
        widgetView = new RemoteViews(context.getPackageName(), resViewId);

        // inflate the design
        int resId;
        // API 31+ uses the single ac12 design and sizes the view later through ViewSizeHelper, so
        // no rounding or slot parent is needed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resId = R.layout.ac12;
        } else {

            // round the value to be used for inflating the parent layout to set the
            // widget size properly
            size = Math.min(1200, size / 10 * 10);
            // Resizing again makes unit and every bitmap below match the rounded size. Example:
            // 437 becomes 430 and 1500 is capped to 1200. Sizes from onUpdate are at least 100, so
            // the result always equals one of the slot sizes.
            clock.resize(size, size, false);

            // inflate the parent layout which is responsible for setting the widget size
            RemoteViews widgetViewParent = new RemoteViews(context.getPackageName(), R.layout.widget11);

            // Each of the 111 slots (100 to 1200 in steps of 10) is emptied and hidden except the
            // one equal to size, so exactly that slot fixes the widget's dimensions on these
            // versions.
            for (int slotSize = 100; slotSize <= 1200; slotSize += 10) {
                int slotId = context.getResources().getIdentifier(ResourceNames.join("s_", slotSize), "id", context.getPackageName());
                widgetViewParent.removeAllViews(slotId);
                widgetViewParent.setViewVisibility(slotId, slotSize == size ? View.VISIBLE : View.GONE);
            }

            // The body goes into the one visible slot; with a size outside 100..1200 no slot id
            // would match.
            widgetViewParent.addView(context.getResources().getIdentifier(ResourceNames.join("s_", size), "id", context.getPackageName()), widgetView);

            // set theme number
            final int DEFAULT_THEME = 0;
            // The per-widget theme number is read only on this pre-31 path; it chooses both the
            // ClockFace colours and the ac11_ design layout below.
            final int theme = prefs.getInt("widget_theme" + appWidgetId, DEFAULT_THEME);
            clock.theme.applyTheme(theme);

            String themeStr = "ac11_" + theme;
            resId = context.getResources().getIdentifier(themeStr, "layout", context.getPackageName());
            // From here on, every call targets the parent, and ids such as container, dial and
            // back are resolved inside the body now nested in its slot.
            widgetView = widgetViewParent;
        }

        // set text size, from the unit of the final (pre-31: capped) size
        final int textSize = clock.unit * 2;

        // inflate the design
        widgetView.removeAllViews(R.id.container);
        // The container is cleared first so that repeated updates replace the design instead of
        // adding another copy.
        RemoteViews designView = new RemoteViews(context.getPackageName(), resId);
        widgetView.addView(R.id.container, designView);

        // pending intent for click
        PendingIntent intent;
        // With the per-widget flag set, a tap opens the system alarm list in a new task; otherwise
        // it launches the app's own launcher activity. Both pending intents use request code 0 and
        // are immutable.
        if (prefs.getBoolean("open_inbuilt_alarm_app" + appWidgetId, false)) {
            Intent localIntent = new Intent();
            localIntent.setAction(AlarmClock.ACTION_SHOW_ALARMS);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = PendingIntent.getActivity(context, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            intent = PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        }

        // The tap target is the dial image, so taps on the digital text views are not covered by
        // this handler.
        widgetView.setOnClickPendingIntent(R.id.dial, intent);

        // Everything that allocates bitmaps sits in this try, so running out of memory at any
        // point discards the partly built views.
        try {

            // dial & back
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The face fills the whole size×size bitmap, drawn from the origin.
            clock.drawFace(canvas, 0, 0);
            widgetView.setImageViewBitmap(R.id.dial, bitmap);

            // One canvas is reused: setBitmap retargets it to a new bitmap for each layer instead
            // of creating a new Canvas.
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            Paint paint = new Paint();
            paint.setColor(clock.theme.backColor);
            // The back disc leaves half a unit of margin. Example: size 400 and unit 10
            // give radius 195 at (200, 200).
            canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, size / 2 - clock.unit / 2, paint);
            widgetView.setImageViewBitmap(R.id.back, bitmap);

            // On API 31+ each hand becomes its own bitmap with its centre cap composited on top,
            // so the rendering side can rotate the hands separately from the dial.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean showSecondHand = prefs.getBoolean("second_hand_widget" + appWidgetId, true);

                // hands
                Bitmap hourHandBmp = clock.createHandImage(0, clock.theme, false);
                Bitmap minuteHandBmp = clock.createHandImage(1, clock.theme, false);
                Bitmap capBitmap = clock.createCapBitmap(0, clock.theme, false);
                // The cap is centred on the hand image. Example: a 40-pixel-wide hand and a
                // 12-pixel cap give x = 40/2 − 12/2 = 14.
                canvas.setBitmap(minuteHandBmp);
                canvas.drawBitmap(capBitmap, minuteHandBmp.getWidth() / 2 - capBitmap.getWidth() / 2, minuteHandBmp.getHeight() / 2 - capBitmap.getHeight() / 2, null);
                // The cap is recycled as soon as it has been drawn; the second-hand branch creates
                // its own cap (index 1) rather than reusing this one.
                capBitmap.recycle();

                // no second hand icon unless it is shown
                Icon seIcon = null;
                if (showSecondHand) {
                    Bitmap secondHandBmp = clock.createHandImage(2, clock.theme, false);
                    capBitmap = clock.createCapBitmap(1, clock.theme, false);
                    canvas.setBitmap(secondHandBmp);
                    canvas.drawBitmap(capBitmap, secondHandBmp.getWidth() / 2 - capBitmap.getWidth() / 2, secondHandBmp.getHeight() / 2 - capBitmap.getHeight() / 2, null);
                    capBitmap.recycle();
                    seIcon = Icon.createWithBitmap(secondHandBmp);
                }

                Icon hrIcon = Icon.createWithBitmap(hourHandBmp);
                Icon miIcon = Icon.createWithBitmap(minuteHandBmp);
                // The dial icon wraps a fresh, fully transparent bitmap; the painted face is
                // already set on R.id.dial above.
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Icon dialIcon = Icon.createWithBitmap(bitmap);
                // seIcon is still null here when the second hand is turned off for this widget.
                WidgetIconHelper.setSecondHand(widgetView, seIcon);
                WidgetIconHelper.setHourHand(widgetView, hrIcon);
                WidgetIconHelper.setMinuteHand(widgetView, miIcon);
                WidgetIconHelper.setDial(widgetView, dialIcon);

                // Both dimensions get the same pixel size, keeping the widget square on API 31+.
                ViewSizeHelper.setLayoutWidth(widgetView, size);
                ViewSizeHelper.setLayoutHeight(widgetView, size);
            }

            // set digital colors

            // color
            int color = clock.theme.slotFontColor;
            // All seven digital text views share the theme's slotFontColor.
            widgetView.setTextColor(R.id.month, color);
            widgetView.setTextColor(R.id.day, color);
            widgetView.setTextColor(R.id.date, color);

            widgetView.setTextColor(R.id.am_pm, color);

            widgetView.setTextColor(R.id.hour, color);
            widgetView.setTextColor(R.id.min, color);
            widgetView.setTextColor(R.id.sec, color);

            // set widgets visibility
            widgetView.setViewVisibility(R.id.month, clock.theme.showMonth ? View.VISIBLE : View.INVISIBLE);
            widgetView.setViewVisibility(R.id.day, clock.theme.showDayOfWeek ? View.VISIBLE : View.INVISIBLE);
            widgetView.setViewVisibility(R.id.date, clock.theme.showDate ? View.VISIBLE : View.INVISIBLE);

            // AM/PM shows only when the digital clock is on and the theme uses 12-hour format.
            widgetView.setViewVisibility(R.id.am_pm, clock.theme.showDigitalClock && !clock.theme.use24HourFormat ? View.VISIBLE : View.INVISIBLE);

            widgetView.setViewVisibility(R.id.hour, clock.theme.showDigitalClock ? View.VISIBLE : View.INVISIBLE);
            widgetView.setViewVisibility(R.id.min, clock.theme.showDigitalClock ? View.VISIBLE : View.INVISIBLE);
            // The seconds view depends only on showDigitalClockSec, independent of
            // showDigitalClock.
            widgetView.setViewVisibility(R.id.sec, clock.theme.showDigitalClockSec ? View.VISIBLE : View.INVISIBLE);

            // set text size
            widgetView.setTextViewTextSize(R.id.month, TypedValue.COMPLEX_UNIT_PX, textSize / 2);
            // Example: unit 12 gives textSize 24, so month, day, AM/PM and seconds get 12 px while
            // date, hour and minute get 24 px.
            widgetView.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_PX, textSize / 2);
            widgetView.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_PX, textSize / 2);
            widgetView.setTextViewTextSize(R.id.sec, TypedValue.COMPLEX_UNIT_PX, textSize / 2);
            // Date, hour and minute use the full 2×unit in pixels; month, day, AM/PM and
            // seconds above use half.
            widgetView.setTextViewTextSize(R.id.date, TypedValue.COMPLEX_UNIT_PX, textSize);
            widgetView.setTextViewTextSize(R.id.hour, TypedValue.COMPLEX_UNIT_PX, textSize);
            widgetView.setTextViewTextSize(R.id.min, TypedValue.COMPLEX_UNIT_PX, textSize);

            // set digital format
            widgetView.setCharSequence(R.id.hour, "setFormat12Hour", clock.theme.use24HourFormat ? "HH" : "hh");
            // Both formats get the same pattern, so the hour field follows the theme's 24-hour
            // setting whatever the system setting is.
            widgetView.setCharSequence(R.id.hour, "setFormat24Hour", clock.theme.use24HourFormat ? "HH" : "hh");

        } catch (OutOfMemoryError ignored) {

            // display empty view
            widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_init);
        }

        return widgetView;
    }

    @Override
    public final void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // Each id is handled independently; an empty array updates nothing.
        for (final int appWidgetId : appWidgetIds) {

            // restore size

            int width;
            int height;

            Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // With live options, the side used depends on orientation (portrait: min width and max
            // height; landscape: max width and min height), and all four values are cached under
            // keys suffixed with the widget id for calls that come without options.
            if (appWidgetOptions != null) {

                if (context.getResources().getBoolean(R.bool.is_port)) {

                    // portrait
                    width = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                    height = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
                } else {
                    // landscape
                    width = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                    height = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putInt(ResourceNames.join("OPTION_APPWIDGET_MIN_WIDTH", appWidgetId), appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
                editor.putInt("OPTION_APPWIDGET_MAX_WIDTH" + appWidgetId, appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH));
                editor.putInt("OPTION_APPWIDGET_MIN_HEIGHT" + appWidgetId, appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
                editor.putInt("OPTION_APPWIDGET_MAX_HEIGHT" + appWidgetId, appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
                editor.apply();
            } else {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                if (context.getResources().getBoolean(R.bool.is_port)) {
                    // Without options, the cached values are used; for a widget never seen with
                    // options they default to 0.
                    width = preferences.getInt("OPTION_APPWIDGET_MIN_WIDTH" + appWidgetId, 0);

                    height = preferences.getInt("OPTION_APPWIDGET_MAX_HEIGHT" + appWidgetId, 0);
                } else {
                    width = preferences.getInt("OPTION_APPWIDGET_MAX_WIDTH" + appWidgetId, 0);

                    height = preferences.getInt("OPTION_APPWIDGET_MIN_HEIGHT" + appWidgetId, 0);
                }
            }

            // set the selected size
            int size = Math.max(100, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.min(width, height), context.getResources().getDisplayMetrics())));

            // update
            RemoteViews views = buildWidgetViews(context, appWidgetId, size);
            // size is the shorter side converted from dp to px and floored at 100. Example:
            // 180×110 dp at density 2.0 gives 220 px, and 0×0 gives 100.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(final Context context, final AppWidgetManager appWidgetManager,
                                                final int appWidgetId, final Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Only the widget whose options changed is rebuilt, through the same path as a regular
        // update.
        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
    }
}
