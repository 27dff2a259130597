package widget;

import android.graphics.drawable.Icon;
import android.widget.RemoteViews;

import style_7.animatedanalogclock_7.R;

/**
 * Sets the hands and dial of the widget design's AnalogClock (API 31 and later). A null second hand
 * hides it.
 */
public final class WidgetIconHelper {

    public static void setHourHand(RemoteViews views, Icon icon) {
        views.setIcon(R.id.analog, "setHourHand", icon);
    }

    public static void setMinuteHand(RemoteViews views, Icon icon) {
        views.setIcon(R.id.analog, "setMinuteHand", icon);
    }

    public static void setSecondHand(RemoteViews views, Icon icon) {
        views.setIcon(R.id.analog, "setSecondHand", icon);
    }

    public static void setDial(RemoteViews views, Icon icon) {
        views.setIcon(R.id.analog, "setDial", icon);
    }
}
