/*
 * Draws an animated analog clock as a live wallpaper. The engine renders the dial and the three
 * hands once into offscreen bitmaps sized by ClockFace. Each frame it composes them onto the
 * surface, rotating the hand bitmaps by the current time. tick drives the frames through a
 * Handler: every 25 ms on Android O and later, with the minute hand sliding over 40 frames, and
 * once per second, aligned to the second boundary, on older versions. Surface changes and
 * preference changes rebuild the bitmaps or the background and then call restart, which cancels
 * any pending tick and starts a fresh one.
 */
package style_7.animatedanalogclock_7;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.clock.ClockFace;
import norrelia.AppUtilsKt;

import java.util.Calendar;

/**
 * Supplies a ClockEngine for each wallpaper instance that the system requests.
 */
public class WallpaperServiceMy extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new ClockEngine();
    }

    /**
     * Holds all drawing state for one wallpaper surface and listens for preference changes so that
     * a new theme shows at once.
     */
    public class ClockEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Created with the engine, so tickRunnable runs on the looper of the thread that built the
         * engine.
         */
        public final Handler handler = new Handler();
        public ClockFace renderer = new ClockFace();
        /**
         * A single reusable Canvas that is pointed at whichever offscreen bitmap is being drawn;
         * drawFrame locks its own canvas and never uses this one.
         */
        public Canvas canvas = new Canvas();
        /**
         * Each of these bitmaps is a square dialSize by dialSize. faceBitmap being null means no
         * bitmaps are available, and drawFrame then draws nothing.
         */
        public Bitmap faceBitmap, hourBitmap, minuteBitmap, secondBitmap;
        public Bitmap backgroundBitmap;
        /**
         * Last known surface size, which loadBackground reads. It stays 0 by 0 until the first
         * onSurfaceChanged, so no background is built before then.
         */
        public Point surfaceSize = new Point();

        // tickCount animates the minute hand over 40 frames when the minute changes
        public int tickCount, minute, lastSecond;

        public final Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                tick();
            }
        };

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // Recomputes dialSize, center and the element geometry for the new surface before any
            // bitmap is sized from them.
            renderer.resize(width, height, true);

            if (faceBitmap != null) {
                // Bitmaps are recycled only when the dial size changed. If the size is unchanged,
                // the existing bitmaps and their drawn content are reused.
                if (faceBitmap.getWidth() != renderer.dialSize) {
                    faceBitmap.recycle();
                    faceBitmap = null;
                    minuteBitmap.recycle();
                    hourBitmap.recycle();
                    secondBitmap.recycle();
                    for (int i = 0; i < renderer.elements.size(); i++) {
                        renderer.elements.get(i).backBitmap.recycle();
                        renderer.elements.get(i).frontBitmap.recycle();
                    }
                }
            }

            if (faceBitmap == null) {
                try {
                    faceBitmap = Bitmap.createBitmap(renderer.dialSize, renderer.dialSize, Bitmap.Config.ARGB_8888);
                    hourBitmap = Bitmap.createBitmap(renderer.dialSize, renderer.dialSize, Bitmap.Config.ARGB_8888);
                    minuteBitmap = Bitmap.createBitmap(renderer.dialSize, renderer.dialSize, Bitmap.Config.ARGB_8888);
                    secondBitmap = Bitmap.createBitmap(renderer.dialSize, renderer.dialSize, Bitmap.Config.ARGB_8888);
                    // Each element gets a back and a front bitmap of width*unit by height*unit
                    // pixels, so width 3 with unit 20 gives 60 pixels across.
                    for (int i = 0; i < renderer.elements.size(); i++) {
                        renderer.elements.get(i).backBitmap =
                                Bitmap.createBitmap(renderer.elements.get(i).width * renderer.elements.get(i).unit, renderer.elements.get(i).height * renderer.elements.get(i).unit, Bitmap.Config.ARGB_8888);
                        renderer.elements.get(i).frontBitmap =
                                Bitmap.createBitmap(renderer.elements.get(i).width * renderer.elements.get(i).unit, renderer.elements.get(i).height * renderer.elements.get(i).unit, Bitmap.Config.ARGB_8888);
                    }
                    // The faces are drawn only after every bitmap exists, because renderFaces
                    // writes to all four hand and face bitmaps.
                    renderFaces();
                } catch (OutOfMemoryError e) {
                    // Setting faceBitmap to null on failure makes drawFrame skip drawing entirely,
                    // so half-built bitmaps are never drawn.
                    secondBitmap = minuteBitmap = hourBitmap = faceBitmap = null;
                    for (int i = 0; i < renderer.elements.size(); i++) {
                        renderer.elements.get(i).frontBitmap = renderer.elements.get(i).backBitmap = null;
                    }
                }
            }

            tickCount = 0;
            minute = Calendar.getInstance().get(Calendar.MINUTE);
            // A value of -1 matches no real second, so the next tick refreshes every element right
            // away.
            lastSecond = -1;
            for (int i = 0; i < renderer.elements.size(); i++) {
                renderer.elements.get(i).scrollFrame = 0;
            }
            // surfaceSize is updated before loadBackground because the background is scaled to
            // exactly this size.
            surfaceSize.x = width;
            surfaceSize.y = height;

            loadBackground();

            restart();
        }

        /**
         * Redraws the dial into faceBitmap and each hand shape into its own bitmap. Nothing
         * happens while the bitmaps are absent, for example before the first surface change or
         * after an out-of-memory failure.
         */
        public final void renderFaces() {
            if (faceBitmap != null) {

                // Visibility is refreshed first so that drawFace and drawFrame use the theme's
                // current element settings.
                renderer.refreshVisibility();

                canvas.setBitmap(faceBitmap);
                // All four bitmaps are cleared to transparent, so nothing from an earlier theme
                // shows through the new drawing.
                faceBitmap.eraseColor(Color.TRANSPARENT);
                hourBitmap.eraseColor(Color.TRANSPARENT);
                minuteBitmap.eraseColor(Color.TRANSPARENT);
                secondBitmap.eraseColor(Color.TRANSPARENT);

                renderer.drawFace(canvas, 0, 0);

                renderer.drawHandLine(hourBitmap, 0, renderer.theme, false);
                renderer.drawHandLine(minuteBitmap, 1, renderer.theme, false);
                renderer.drawHandLine(secondBitmap, 2, renderer.theme, false);

                // The cap drawn with index 0 goes onto the minute bitmap and the cap with index 1
                // onto the second bitmap, so each cap turns with that hand.
                canvas.setBitmap(minuteBitmap);
                renderer.drawHandCap(canvas, 0, renderer.theme, false);
                canvas.setBitmap(secondBitmap);
                renderer.drawHandCap(canvas, 1, renderer.theme, false);

                for (int i = 0; i < renderer.elements.size(); i++) {
                }
            }
        }

        /**
         * Rebuilds backgroundBitmap from the stored back image, scaled to fill the surface. When
         * the file is missing, the surface is unknown or the load fails, backgroundBitmap is left
         * null and drawFrame shows only the theme back color.
         */
        public final void loadBackground() {
            if (backgroundBitmap != null) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }

            if (AppUtilsKt.backImageFile(getApplicationContext()).exists() && surfaceSize.x > 0 && surfaceSize.y > 0) {
                Bitmap original = AppUtilsKt.loadBitmap(getApplicationContext(), "");
                if (original == null) {
                    return;
                }

                try {
                    if (backgroundBitmap != null && (backgroundBitmap.getWidth() != surfaceSize.x || backgroundBitmap.getHeight() != surfaceSize.y)) {
                        backgroundBitmap.recycle();
                        backgroundBitmap = null;
                    }

                    if (backgroundBitmap == null) {
                        backgroundBitmap = Bitmap.createBitmap(surfaceSize.x, surfaceSize.y, Bitmap.Config.ARGB_8888);
                    }

                    Canvas canvas = new Canvas(backgroundBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                    // crop the image centrally so it fills the surface without distortion
                    float originalAspect = (1.0f * original.getWidth()) / surfaceSize.x;
                    // Both values compare the image to the surface, width against width and height
                    // against height. The larger one shows which axis has spare pixels to crop.
                    float screenAspect = (1.0f * original.getHeight()) / surfaceSize.y;
                    Rect cropRect = new Rect();
                    // When the width ratio is larger, the full height is kept and the width is
                    // cropped. For example, a 2000x1000 image on a 500x1000 surface gives ratios 4
                    // and 1, trunc 500, and a crop from 750 to 1250.
                    if (originalAspect > screenAspect) {
                        cropRect.bottom = original.getHeight();
                        int trunc = Math.round(surfaceSize.x * screenAspect);
                        cropRect.left = (original.getWidth() - trunc) / 2;
                        cropRect.right = cropRect.left + trunc;
                    } else {
                        cropRect.right = original.getWidth();
                        // Here the full width is kept and the height is cropped. For example, a
                        // 1000x3000 image on a 500x1000 surface gives ratios 2 and 3, trunc 2000,
                        // and a crop from 500 to 2500.
                        int trunc = Math.round(surfaceSize.y * originalAspect);
                        cropRect.top = (original.getHeight() - trunc) / 2;
                        cropRect.bottom = cropRect.top + trunc;
                    }

                    // Clamping keeps the rounded crop inside the source image.
                    cropRect.left = Math.max(cropRect.left, 0);
                    cropRect.top = Math.max(cropRect.top, 0);
                    cropRect.right = Math.min(cropRect.right, original.getWidth());
                    cropRect.bottom = Math.min(cropRect.bottom, original.getHeight());

                    canvas.drawBitmap(original, cropRect, new RectF(0, 0, surfaceSize.x, surfaceSize.y), paint);

                    // The decoded source is released once it has been drawn; only the scaled copy
                    // is kept.
                    original.recycle();
                } catch (OutOfMemoryError e) {
                    if (backgroundBitmap != null) {
                        backgroundBitmap.recycle();
                        backgroundBitmap = null;
                    }
                }
            } else {
                if (backgroundBitmap != null) {
                    backgroundBitmap.recycle();
                    backgroundBitmap = null;
                }
            }
        }

        /**
         * Synchronized so that two callers cannot lock and post the surface at the same time.
         */
        public final synchronized void drawFrame() {
            if (faceBitmap == null) {
                return;
            }

            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;

            // On API 26 and later, the hardware-accelerated canvas is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                c = holder.lockHardwareCanvas();
            } else {
                c = holder.lockCanvas();
            }

            if (c != null) {
                // Drawing is skipped on a zero-size canvas, but the canvas is still unlocked
                // below.
                if (c.getWidth() > 0 && c.getHeight() > 0) {
                    c.drawColor(renderer.theme.backColor);

                    if (backgroundBitmap != null) {
                        c.drawBitmap(backgroundBitmap, 0, 0, null);
                    }

                    for (int i = 0; i < renderer.elements.size(); i++) {
                        if (renderer.elements.get(i).visible) {
                            // A scrollFrame of 0 means the element is static and its back image is
                            // drawn in place.
                            if (renderer.elements.get(i).scrollFrame == 0) {
                                c.drawBitmap(renderer.elements.get(i).backBitmap,
                                        renderer.center.x + (renderer.elements.get(i).left * renderer.elements.get(i).unit),
                                        renderer.center.y + (renderer.elements.get(i).top * renderer.elements.get(i).unit), null);
                            } else {
                                // scroll the old and new images during the 20-frame change animation
                                float step;
                                // Per-frame scroll step. After 20 frames the images have moved one
                                // full element height. Example: height 2 and unit 30 give
                                // 60 px / 20 = 3 px per frame.
                                step = (renderer.elements.get(i).height * renderer.elements.get(i).unit) / 20f;
                                // The back image starts one element height above its slot and the
                                // front image starts in it. Both move down by step*scrollFrame, so
                                // at frame 10 with step 3 each has moved 30 px.
                                c.drawBitmap(renderer.elements.get(i).backBitmap,
                                        renderer.center.x + (renderer.elements.get(i).left * renderer.elements.get(i).unit),
                                        renderer.center.y + ((renderer.elements.get(i).top - renderer.elements.get(i).height) * renderer.elements.get(i).unit) + (step * renderer.elements.get(i).scrollFrame), null);
                                c.drawBitmap(renderer.elements.get(i).frontBitmap,
                                        renderer.center.x + (renderer.elements.get(i).left * renderer.elements.get(i).unit),
                                        renderer.center.y + (renderer.elements.get(i).top * renderer.elements.get(i).unit) + (step * renderer.elements.get(i).scrollFrame), null);

                            }
                        }
                    }

                    // The dial and the hands are drawn at renderer.center as their top-left
                    // offset, and each hand is rotated about the middle of the canvas.
                    c.drawBitmap(faceBitmap, renderer.center.x, renderer.center.y, null);

                    Calendar calendar = Calendar.getInstance();

                    c.save();
                    // 30 degrees per hour plus the minute fraction. HOUR_OF_DAY 15 gives 450, the
                    // same as 90. Example: 3:30 with tickCount 0 gives 30 * 3.5 = 105.
                    // While minute still holds 59 after the hour has turned, the hour before goes
                    // with it.
                    c.rotate(30.0f * (calendar.get(Calendar.HOUR_OF_DAY) - (minute > calendar.get(Calendar.MINUTE) ? 1 : 0) + (minute + tickCount * 1.0f / 40.0f) / 60.0f), c.getWidth() / 2, c.getHeight() / 2);
                    c.drawBitmap(hourBitmap, renderer.center.x, renderer.center.y, null);
                    c.restore();

                    c.save();
                    // 6 degrees per minute, with tickCount adding part of a minute. Minute 14 with
                    // tickCount 20 gives 6 * 14.5 = 87 degrees.
                    c.rotate(6.0f * (minute + tickCount * 1.0f / 40.0f), c.getWidth() / 2, c.getHeight() / 2);
                    c.drawBitmap(minuteBitmap, renderer.center.x, renderer.center.y, null);
                    c.restore();

                    if (renderer.theme.showSecondHand) {
                        c.save();
                        // The second hand sweeps smoothly because milliseconds are included, so
                        // 15.5 seconds gives 93 degrees.
                        c.rotate(6.0f * (calendar.get(Calendar.SECOND) + (calendar.get(Calendar.MILLISECOND) / 1000.0f)), c.getWidth() / 2, c.getHeight() / 2);
                        c.drawBitmap(secondBitmap, renderer.center.x, renderer.center.y, null);
                        c.restore();
                    }
                }

                // Unlocked only when the lock succeeded, since posting a null canvas is not
                // possible.
                holder.unlockCanvasAndPost(c);
            }
        }

        /**
         * Removes the pending callback first, so only one tick is ever queued. When the wallpaper
         * is not visible, nothing is reposted and the loop stays stopped until restart runs again.
         */
        public final void tick() {
            handler.removeCallbacks(tickRunnable);

            if (isVisible()) {
                Calendar calendar = Calendar.getInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // While the shown minute lags the clock, tickCount rises by one per 25 ms
                    // frame. At 40 it commits the new minute, so the hand slides over about one
                    // second.
                    if (calendar.get(Calendar.MINUTE) != minute) {
                        if (tickCount == 40) {
                            minute = calendar.get(Calendar.MINUTE);
                            tickCount = 0;
                        } else {
                            tickCount++;
                        }
                    }

                    for (int i = 0; i < renderer.elements.size(); i++) {
                        // A positive scrollFrame counts up one per frame and returns to 0 at 20.
                        if (renderer.elements.get(i).scrollFrame > 0) {
                            renderer.elements.get(i).scrollFrame++;
                            if (renderer.elements.get(i).scrollFrame == 20) {
                                renderer.elements.get(i).scrollFrame = 0;
                            }
                        }
                    }

                    // Element contents are refreshed only when the second changes, not on every 25
                    // ms frame.
                    if (lastSecond != calendar.get(Calendar.SECOND)) {
                        lastSecond = calendar.get(Calendar.SECOND);
                        for (int i = 0; i < renderer.elements.size(); i++) {
                            renderer.elements.get(i).update(getApplicationContext(), renderer.theme, true);
                        }
                    }
                    drawFrame();

                    // About 40 frames per second drive the minute-hand slide and the element
                    // scroll.
                    handler.postDelayed(tickRunnable, 25l);
                } else {
                    // Without the fast loop, the minute jumps straight to the current value with
                    // no slide.
                    for (int i = 0; i < renderer.elements.size(); i++) {
                        renderer.elements.get(i).update(getApplicationContext(), renderer.theme, false);
                    }

                    minute = calendar.get(Calendar.MINUTE);
                    drawFrame();
                    // The next tick is scheduled for the next whole second. At 300 ms past the
                    // second, the delay is 700 ms.
                    handler.postDelayed(tickRunnable, 1000 - calendar.get(Calendar.MILLISECOND));
                }
            }
        }

        public final void restart() {
            // The theme stamp is reset to -1 before an immediate tick, which replaces any queued
            // tick.
            renderer.theme.stamp = -1;
            tick();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // the engine gets touch events (for the double tap) only once it asks for them
            setTouchEventsEnabled(true);

            // The empty key is ignored, because onSharedPreferenceChanged reloads every preference
            // no matter which key is given.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            onSharedPreferenceChanged(prefs, "");
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            // The listener is removed before the engine goes away, so later preference edits
            // cannot reach it.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
            tick();
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any change reloads the whole theme. The steps run in order: faces are redrawn with
            // the new colors, the background is rebuilt, and then ticking restarts. renderFaces
            // does nothing if the surface has not yet created the bitmaps.
            renderer.theme.loadPreferences(getApplicationContext());
            renderer.theme.dirty = true;
            renderFaces();
            loadBackground();
            restart();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Reacting only to ACTION_DOWN counts one tap per touch.
                renderer.theme.handleDoubleTap(getApplicationContext());
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // On becoming visible, the minute is taken straight from the clock and tickCount is
            // cleared, so the hand does not slide from a stale minute. When hidden, restart's tick
            // only cancels the pending callback.
            if (visible) {
                minute = Calendar.getInstance().get(Calendar.MINUTE);
                tickCount = 0;
            }
            restart();
        }

    }
}
