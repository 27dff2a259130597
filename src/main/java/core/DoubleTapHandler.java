/*
 * Listens for double taps on the overlay clock, checking the speech switch in the service's clock
 * theme on each tap.
 */
package core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.clock.ClockSettings;
import style_7.animatedanalogclock_7.ServiceTopmost;

/**
 * A double tap on the overlay speaks the time when the setting allows it.
 */
public class DoubleTapHandler implements GestureDetector.OnDoubleTapListener {

    public final ServiceTopmost service;

    public DoubleTapHandler(int unused, ServiceTopmost service) {
        this.service = service;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (service.clock.theme.ttsDoubleTap) {
            ClockSettings.speakTime(service);
        }
        // True consumes the double tap even when nothing is spoken; the other two callbacks return
        // false and report those events unhandled.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }
}
