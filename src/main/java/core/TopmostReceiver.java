package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import style_7.animatedanalogclock_7.ServiceTopmost;

/**
 * Stops turning the overlay's hands while the screen is off, and turns them to the time again when
 * the screen comes on or the time or zone changes.
 */
public class TopmostReceiver extends BroadcastReceiver {

    public final ServiceTopmost service;

    public TopmostReceiver(ServiceTopmost service, int unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            service.handler.removeCallbacks(service.positionUpdater);
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            service.handler.removeCallbacks(service.positionUpdater);
            service.handler.post(service.positionUpdater);
        }
    }
}
