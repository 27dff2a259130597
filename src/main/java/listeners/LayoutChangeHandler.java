package listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.clock.ClockFace;
import app.clock.ClockElement;
import style_7.animatedanalogclock_7.ServiceTopmost;

/**
 * Builds the overlay clock, a card per field behind the dial, the dial, three hands and two caps, at
 * the overlay's size whenever that size changes. Hands turn about the dial's centre.
 */
public class LayoutChangeHandler implements View.OnLayoutChangeListener {

    public final ServiceTopmost service;
    // last size built
    public int width, height;

    public LayoutChangeHandler(int unused, ServiceTopmost service) {
        this.service = service;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
        if (width == r - l && height == b - t) {
            return;
        }
        width = r - l;
        height = b - t;

        // views of the earlier size go, the layout's own view stays
        FrameLayout root = service.overlayView;
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if (root.getChildAt(i) != v) {
                root.removeViewAt(i);
            }
        }

        ClockFace clock = service.clock;
        clock.resize(width, height, false);
        // one card a field behind the dial, at its window; the updater draws the field's value
        for (ClockElement elem : clock.elements) {
            elem.frontBitmap = Bitmap.createBitmap(elem.width * clock.unit, elem.height * clock.unit, Bitmap.Config.ARGB_4444);
            elem.frontView = new ImageView(service);
            elem.frontView.setBackgroundDrawable(new BitmapDrawable(service.getResources(), elem.frontBitmap));
            elem.frontView.setX(clock.center.x + elem.left * clock.unit);
            elem.frontView.setY(clock.center.y + elem.top * clock.unit);
            root.addView(elem.frontView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        clock.dialView = addView(clock.createBackgroundDrawable(service.getResources()), 0);
        clock.hourHandView = addView(clock.createHandImageDrawable(0, service.getResources(), clock.theme, false), 0);
        clock.minuteHandView = addView(clock.createHandImageDrawable(1, service.getResources(), clock.theme, false), 0);
        clock.secondHandView = addView(clock.createHandImageDrawable(2, service.getResources(), clock.theme, false), 0);
        // caps are centred on the dial: (20 units - cap width) / 2
        clock.capView = addView(clock.createCapDrawable(0, service.getResources(), clock.theme, false),
                (clock.unit * 20 - clock.unit - clock.unit / 4) / 2);
        clock.secondCapView = addView(clock.createCapDrawable(1, service.getResources(), clock.theme, false),
                (clock.unit * 20 - clock.unit) / 2);

        // added while their parent is being laid out: lay them out after this pass
        root.post(new Runnable() {
            @Override
            public void run() {
                service.overlayView.requestLayout();
            }
        });

        // turn the new hands to the time now
        service.handler.removeCallbacks(service.positionUpdater);
        service.handler.post(service.positionUpdater);
    }

    public ImageView addView(Drawable drawable, int offset) {
        ClockFace clock = service.clock;
        ImageView view = new ImageView(service);
        view.setBackgroundDrawable(drawable);
        view.setX(clock.center.x + offset);
        view.setY(clock.center.y + offset);
        view.setPivotX(clock.unit * 10 - offset);
        view.setPivotY(clock.unit * 10 - offset);
        service.overlayView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
