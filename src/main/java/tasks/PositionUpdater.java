package tasks;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Calendar;

import app.clock.ClockElement;
import style_7.animatedanalogclock_7.ServiceTopmost;

/**
 * Turns the overlay's hour, minute and second hands to the current time and draws the fields whose
 * value changed, then runs again at the next whole second.
 */
public class PositionUpdater implements Runnable {

    public final ServiceTopmost service;

    public PositionUpdater(int unused, ServiceTopmost service) {
        this.service = service;
    }

    @Override
    public void run() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        // the hands exist once the layout handler has built them
        if (service.clock.secondHandView != null) {
            service.clock.hourHandView.setRotation(hour * 30 + minute / 2f);
            service.clock.minuteHandView.setRotation(minute * 6 + second / 10f);
            service.clock.secondHandView.setRotation(second * 6);
            // a card is redrawn when its field's value changed, or after clearElementStates
            for (ClockElement elem : service.clock.elements) {
                int value = elem.readValue(service);
                if (value != elem.lastValue) {
                    elem.lastValue = value;
                    elem.frontBitmap.eraseColor(service.clock.theme.slotBackColor);
                    elem.draw(new Canvas(elem.frontBitmap), service.clock.theme,
                            new Rect(0, 0, elem.frontBitmap.getWidth(), elem.frontBitmap.getHeight()), false);
                    elem.frontView.invalidate();
                }
            }
        }
        service.handler.postDelayed(this, 1000 - now.get(Calendar.MILLISECOND));
    }
}
