/*
 * Drag state lives in the service: touch down records the finger's raw screen point and the
 * window's position, and each move adds the finger's travel to that start.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import style_7.animatedanalogclock_7.ServiceTopmost;

/**
 * Drags the overlay window with the finger, keeping it on screen, and hands every event to the
 * gesture detector.
 */
public class TouchHandler implements View.OnTouchListener {

    public final ServiceTopmost service;

    public TouchHandler(int unused, ServiceTopmost service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event reaches the detector first, so taps are seen while dragging still works.
        service.gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                service.touchDownX = Math.round(event.getRawX());
                service.touchDownY = Math.round(event.getRawY());
                service.touchStartX = service.layoutParams.x;
                service.touchStartY = service.layoutParams.y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates stay steady as the window moves; e.g. down at 300 with the
                // window at 50, then the finger at 340, gives x 90 before clamping.
                service.layoutParams.x = service.touchStartX + Math.round(event.getRawX()) - service.touchDownX;
                service.layoutParams.y = service.touchStartY + Math.round(event.getRawY()) - service.touchDownY;
                service.clampToScreen();
                service.windowManager.updateViewLayout(service.overlayView, service.layoutParams);
                return true;
            default:
                return false;
        }
    }
}
