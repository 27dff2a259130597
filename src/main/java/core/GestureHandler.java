package core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import style_7.animatedanalogclock_7.ServiceTopmost;

/**
 * Takes every touch down, so the detector goes on to see taps and double taps.
 */
public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    public final ServiceTopmost service;

    public GestureHandler(int unused, ServiceTopmost service) {
        this.service = service;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }
}
