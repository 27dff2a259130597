package core;

import android.util.TypedValue;
import android.widget.RemoteViews;

import style_7.animatedanalogclock_7.R;

/**
 * Sizes the widget's design, in pixels, through its container (API 31 and later).
 */
public final class ViewSizeHelper {

    public static void setLayoutWidth(RemoteViews views, int px) {
        views.setViewLayoutWidth(R.id.container, px, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void setLayoutHeight(RemoteViews views, int px) {
        views.setViewLayoutHeight(R.id.container, px, TypedValue.COMPLEX_UNIT_PX);
    }
}
