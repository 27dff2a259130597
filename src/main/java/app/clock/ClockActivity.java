/*
 * Shows an analog clock with flip-card elements. It is driven by a Runnable on a Handler that
 * reschedules itself to poll the time every 100 ms. onCreate loads the theme preferences, the
 * background and keep-screen-on, then registers a layout listener that rebuilds every card, dial,
 * hand and cap view through ClockFace whenever the layout size changes. onStart posts the tick,
 * and onStop removes it and cancels two ClockFace animators. On each new second the tick flips
 * changed cards, moves the minute and hour hands and may speak the time, but flips and hands wait
 * until the views exist.
 */
package app.clock;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Calendar;

import norrelia.AppUtilsKt;
import style_7.animatedanalogclock_7.R;

/**
 * Activity with animating analog clock showing current time.
 */
public class ClockActivity extends Activity {

    // polling interval for time changes
    static public final int UPDATE_INTERVAL_MS = 100;

    /**
     * Shared by the tick and the layout listener: the listener fills in the views and sizes, and
     * the tick reads them to animate.
     */
    public ClockFace clockFace = new ClockFace();

    // polling handler
    public Handler handler = new Handler();
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            // Dropping any queued copy first keeps a single tick pending, even when onStart posts
            // while a delayed tick is still waiting.
            handler.removeCallbacks(tickRunnable);
            Calendar calendar = Calendar.getInstance();
            // Calendar.MILLISECOND is 0..999. For example, at 530 ms past the second the next tick
            // comes 70 ms later.
            int delayMs = UPDATE_INTERVAL_MS - calendar.get(Calendar.MILLISECOND) % UPDATE_INTERVAL_MS;

            // register next tick at the next multiple of UPDATE_INTERVAL_MS
            handler.postDelayed(tickRunnable, delayMs);
            // Runs on every 100 ms poll, before the new-second check below.
            clockFace.startAnimators();

            // time tick
            if (clockFace.lastSecond != calendar.get(Calendar.SECOND)) {
                // The rest of this block runs once per second change, so at 100 ms polling only
                // about one tick in ten does the work below.
                clockFace.lastSecond = calendar.get(Calendar.SECOND);
                // secondHandView stays null until the layout listener has built the views. Until
                // then flips and hands are skipped, but speech below still runs.
                if (clockFace.secondHandView != null) {
                    // redraw the back card and slide both cards of every element whose value changed
                    for (int i = 0; i < clockFace.elements.size(); i++) {
                        ClockElement elem = clockFace.elements.get(i);
                        ClockSettings theme = clockFace.theme;
                        // readValue is asked on every new second, and a flip happens only when the
                        // result differs from lastValue.
                        int newValue = elem.readValue(ClockActivity.this);
                        // While an element is still animating, a change is skipped without
                        // updating lastValue, so it is picked up on a later second once animating
                        // clears.
                        if (newValue != elem.lastValue && !elem.animating) {

                            // animate flipping
                            elem.lastValue = newValue;
                            // This cast relies on the layout listener having set a BitmapDrawable
                            // as the background. The back card's bitmap is redrawn in place with
                            // the new value while it sits above the slot.
                            Bitmap backBitmap = ((BitmapDrawable) elem.backView.getBackground()).getBitmap();
                            backBitmap.eraseColor(theme.slotBackColor);
                            Canvas canvas = new Canvas(backBitmap);
                            elem.draw(canvas, theme, new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight()), false);

                            // The back card slides down from one card height above baseY to baseY
                            // over 900 ms.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(elem.backView, "Y", elem.baseY);
                            animator.setDuration(900L);
                            animator.setInterpolator(new DecelerateInterpolator());
                            animator.start();

                            // At the same time the front card slides one card height below baseY.
                            // For example, with baseY 300, height 10 and unit 4 it moves to 340.
                            animator = ObjectAnimator.ofFloat(elem.frontView, "Y", elem.baseY + elem.height * elem.unit);
                            animator.setDuration(900L);
                            animator.setInterpolator(new DecelerateInterpolator());
                            // The listener goes only on the front animator. Both run 900 ms with
                            // the same interpolator, so they finish together.
                            animator.addListener(elem.new SwapAnimatorListener());
                            animator.start();
                        }
                    }

                    clockFace.startAnimators();

                    // animate hands in jumps
                    Calendar c = Calendar.getInstance();

                    int min = c.get(Calendar.MINUTE);
                    // The rotation is truncated to an int, so comparisons with min * 6 below use
                    // whole degrees.
                    int curRotation = (int) clockFace.minuteHandView.getRotation();

                    // normalize rotation value
                    if (curRotation == 360) {
                        clockFace.minuteHandView.setRotation(0);
                        clockFace.minuteShadowView.setRotation(0);
                        curRotation = 0;
                    }


                    // animate the minute hand and its shadow. 0 minute postponed to value 60 minute.
                    if (curRotation != min * 6) {
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(clockFace.minuteHandView, "rotation", (min == 0 ? 60 : min) * 6);
                        animator2.setDuration(500);
                        animator2.start();

                        animator2 = ObjectAnimator.ofFloat(clockFace.minuteShadowView, "rotation", (min == 0 ? 60 : min) * 6);
                        animator2.setDuration(500);
                        animator2.start();
                    }

                    // animate the hour hand and its shadow. At 0:00 they are reset to 0 at once.
                    float timeValue = c.get(Calendar.HOUR) + min / 60f;
                    // At 0:00 the previous rotation is near 360 (11:59 gives 359.5). Animating to
                    // 0 would swing the hand backwards through the whole dial, so it is set at
                    // once. This repeats harmlessly on every second of that minute.
                    if (timeValue == 0f && min == 0) {
                        clockFace.hourHandView.setRotation(0);
                        clockFace.hourShadowView.setRotation(0);
                    } else {
                        float newRotation = timeValue * 30;
                        // timeValue changes only with the minute, so this animation starts at most
                        // once per minute.
                        if (newRotation != clockFace.hourHandView.getRotation()) {
                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(clockFace.hourHandView, "rotation", newRotation);
                            animator2.setDuration(1000);
                            animator2.start();

                            animator2 = ObjectAnimator.ofFloat(clockFace.hourShadowView, "rotation", newRotation);
                            animator2.setDuration(1000);
                            animator2.start();
                        }
                    }
                }

                // speak time now
                ClockSettings theme = clockFace.theme;
                // Re-read so the second and minute checks use the time after the drawing work
                // above, not the start of the tick.
                calendar = Calendar.getInstance();
                // A value of zero or less turns speech off. For example, 15 speaks at minutes 0,
                // 15, 30 and 45.
                if (theme.ttsByInterval > 0) {

                    // only at the start of a minute
                    if (calendar.get(Calendar.SECOND) == 0) {
                        if (calendar.get(Calendar.MINUTE) % theme.ttsByInterval == 0) {
                            ClockSettings.speakTime(ClockActivity.this);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Removing the callback ends the self-rescheduling loop until onStart posts it again.
        handler.removeCallbacks(tickRunnable);
        // ClockFace's secondAnimator and secondShadowAnimator are cancelled too, because nothing
        // else here stops them while the activity is stopped.
        clockFace.secondAnimator.cancel();
        clockFace.secondShadowAnimator.cancel();
    }

    // keeps the screen on when the setting asks for it
    public void updateKeepScreenOn() {
        // Reads the theme, so it must run after loadPreferences, as in onCreate.
        if (clockFace.theme.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // changes background image or color
    public void loadBackground() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        // Without this view the background is left unchanged.
        if (ivBack!= null) {
            ivBack.setImageURI(Uri.parse("")); // clears source
            // The theme color is always applied first, so it shows wherever no image is set.
            ivBack.setBackgroundColor(clockFace.theme.backColor);

            File imgFile = AppUtilsKt.backImageFile(this);
            // If no file is present, only the color shows.
            if (imgFile.exists()) {
                ivBack.setImageURI(Uri.fromFile(imgFile));
                ivBack.invalidate();
            }
        }
    }

    // last layout size, so the views are rebuilt only when it changes
    public int layoutWidth, layoutHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences are loaded first because loadBackground, updateKeepScreenOn and the view
        // building all read the theme.
        clockFace.theme.loadPreferences(this);

        loadBackground();

        updateKeepScreenOn();

        // The views are built from this view's layout callbacks, because sizes are not known in
        // onCreate.
        final View dummy = findViewById(R.id.fl_dummy);
        dummy.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
                // r and b are the right and bottom edges. Both stored values start at 0, so the
                // first layout with a nonzero size builds the views, and later passes at the same
                // size skip the rebuild.
                if (layoutWidth != r || layoutHeight != b) {

                    ClockFace clockFace = ClockActivity.this.clockFace;
                    RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
                    // Clearing first means a size change replaces the old views instead of
                    // stacking new ones on top.
                    root.removeAllViews();

                    // resize all the elements
                    clockFace.resize(root.getWidth(), root.getHeight(), true);

                    Resources resources = getResources();

                    // create view objects

                    for (int i = 0; i < clockFace.elements.size(); i++) {
                        ClockElement elem = clockFace.elements.get(i);

                        // back and front cards, each with an empty bitmap background
                        elem.backView = new ImageView(ClockActivity.this);
                        // Example: center.x 200, left -10 and unit 4 put the card at x 160. The
                        // front card and overlay use the same x.
                        elem.backView.setX(clockFace.center.x + elem.left * clockFace.unit);
                        // For example, with unit 4 and height 10 the back card sits 40 px
                        // above baseY, exactly one card height.
                        elem.backView.setY(elem.baseY - elem.height * clockFace.unit);
                        // The card bitmaps are width × unit wide and height × unit high.
                        // Every card and its gradient use the same size.
                        Bitmap bitmap = Bitmap.createBitmap(elem.width * clockFace.unit, elem.height * clockFace.unit, Bitmap.Config.ARGB_4444);
                        // The tick later reads this bitmap back through the background and draws
                        // into it.
                        elem.backView.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
                        root.addView(elem.backView);

                        elem.frontView = new ImageView(ClockActivity.this);
                        elem.frontView.setX(clockFace.center.x + elem.left * clockFace.unit);
                        // The front card starts at baseY, directly below the back card, and is the
                        // one showing the current value.
                        elem.frontView.setY(elem.baseY);
                        bitmap = Bitmap.createBitmap(elem.width * clockFace.unit, elem.height * clockFace.unit, Bitmap.Config.ARGB_4444);
                        elem.frontView.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
                        root.addView(elem.frontView);

                        // gradient overlay placed over the front card
                        View shadow = new ImageView(ClockActivity.this);
                        shadow.setX(clockFace.center.x + elem.left * clockFace.unit);
                        shadow.setY(elem.baseY);
                        bitmap = Bitmap.createBitmap(elem.width * clockFace.unit, elem.height * clockFace.unit, Bitmap.Config.ARGB_4444);
                        // The gradient spans from 0 to the full bitmap height, and drawPaint fills
                        // the whole bitmap with it.
                        LinearGradient oldShader = elem.createGradient(0, bitmap.getHeight());
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setShader(oldShader);
                        canvas.drawPaint(paint);
                        shadow.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
                        // Children added later draw on top in a RelativeLayout, so this overlay
                        // covers the front card, and the dial views added after it cover the
                        // cards.
                        root.addView(shadow);
                    }

                    // shadow view placed at the dial origin
                    clockFace.shadowView = new ImageView(ClockActivity.this);
                    clockFace.shadowView.setX(clockFace.center.x);
                    clockFace.shadowView.setY(clockFace.center.y);
                    root.addView(clockFace.shadowView);

                    // dial view with the background drawable
                    clockFace.dialView = new ImageView(ClockActivity.this);
                    clockFace.dialView.setX(clockFace.center.x);
                    clockFace.dialView.setY(clockFace.center.y);

                    BitmapDrawable drawable = clockFace.createBackgroundDrawable(resources);
                    clockFace.dialView.setBackgroundDrawable(drawable);
                    root.addView(clockFace.dialView);

                    // create rotating views
                    clockFace.hourShadowView = clockFace.createRotatingView(ClockActivity.this, 0, clockFace.theme, true);
                    clockFace.minuteShadowView = clockFace.createRotatingView(ClockActivity.this, 1, clockFace.theme, true);
                    clockFace.secondShadowView = clockFace.createRotatingView(ClockActivity.this, 2, clockFace.theme, true);
                    clockFace.createCapView(ClockActivity.this, 0, clockFace.theme, true);

                    clockFace.hourHandView = clockFace.createRotatingView(ClockActivity.this, 0, clockFace.theme, false);
                    clockFace.minuteHandView = clockFace.createRotatingView(ClockActivity.this, 1, clockFace.theme, false);
                    clockFace.capView = clockFace.createCapView(ClockActivity.this, 0, clockFace.theme, false);
                    // secondHandView is assigned late in the build, and the tick checks it to
                    // decide whether the views exist.
                    clockFace.secondHandView = clockFace.createRotatingView(ClockActivity.this, 2, clockFace.theme, false);
                    clockFace.secondCapView = clockFace.createCapView(ClockActivity.this, 1, clockFace.theme, false);
                    // Called only after every hand and cap view has been created.
                    clockFace.updateHandVisibility();

                    // The size is stored only after a full build, so a failed build is retried on
                    // the next layout pass.
                    layoutWidth = r;
                    layoutHeight = b;
                }
            }
        });

        // handle clicks on the background
        View root = findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every single click on the root is passed on with the application context.
                clockFace.theme.handleDoubleTap(getApplicationContext());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first tick runs at once, and from then on it reschedules itself.
        handler.post(tickRunnable);
    }
}
