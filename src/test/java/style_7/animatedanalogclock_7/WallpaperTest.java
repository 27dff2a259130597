/*
 * Runs WallpaperServiceMy's ClockEngine without a real surface. BitmapHolder hands out a Canvas
 * over a 320×470 bitmap and counts posted frames. start() calls the engine's lifecycle methods in
 * the order a wallpaper host does. Tests then read pixels at given angles and distances from the
 * centre. They check the hands, the back colour, the cropped back image, touch speech, and that a
 * hidden engine stops its tick.
 */
package style_7.animatedanalogclock_7;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import app.clock.ClockSettings;
import norrelia.AppUtilsKt;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /** The wallpaper host's surface: frames are drawn into a bitmap. */
    static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Same size as passed to onSurfaceChanged, so the centre is at (160, 235), as at()
         * assumes.
         */
        final Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        int posted;

        @Override
        public Canvas lockHardwareCanvas() {
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Only counts frames; the drawing is already in the bitmap.
            posted++;
        }
    }

    private final BitmapHolder holder = new BitmapHolder();
    private boolean visible;
    private WallpaperServiceMy service;
    private WallpaperServiceMy.ClockEngine engine;

    /** Starts the engine as a wallpaper host does: created, surface created and sized, shown. */
    private SharedPreferences start() {
        service = Robolectric.buildService(WallpaperServiceMy.class).create().get();
        // The overrides send drawing to holder and make visibility follow the test's flag.
        engine = service.new ClockEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }

            @Override
            public boolean isVisible() {
                return visible;
            }
        };
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        // The flag is set before onVisibilityChanged, so isVisible already answers true when the
        // engine reacts.
        visible = true;
        engine.onVisibilityChanged(true);
        return PreferenceManager.getDefaultSharedPreferences(service);
    }

    private static boolean dark(int color) {
        // All three channels below 0x60 count as dark: hands are expected dark and the bare face
        // light.
        return Color.red(color) < 0x60 && Color.green(color) < 0x60 && Color.blue(color) < 0x60;
    }

    /** The frame's pixel at this many dial units from the centre, at this angle from twelve. */
    private int at(double degrees, double units) {
        // Angle 0 is twelve and grows clockwise. Screen y grows downward, so y subtracts the
        // cosine. For example, 90° at 5 units with a unit of 10 gives pixel (210, 235).
        double r = Math.toRadians(degrees);
        int unit = engine.renderer.unit;
        return holder.frame.getPixel((int) Math.round(160 + Math.sin(r) * units * unit),
                (int) Math.round(235 - Math.cos(r) * units * unit));
    }

    @Test
    public void framesShowTheHandsAtTheTime() {
        // Turning these off leaves only the hour and minute hands to darken the sampled points.
        PreferenceManager.getDefaultSharedPreferences(Robolectric.buildService(WallpaperServiceMy.class).get()).edit().putBoolean("show_second_hand", false).putBoolean("show_digital_clock", false)
                .putBoolean("show_date", false).putBoolean("show_battery", false).apply();
        Calendar now;
        // Retries if the minute changed between reading the time and drawing, so the expected
        // angles match the frame.
        do {
            now = Calendar.getInstance();
            start();
        } while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
        assertTrue(holder.posted > 0);
        double minute = now.get(Calendar.MINUTE) * 6;
        // 30° per hour plus half a degree per minute. For example, 14:30 gives 435, which sin and
        // cos treat as 75°.
        double hour = 30 * (now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0);
        assertTrue(dark(at(minute, 5)));
        assertTrue(dark(at(hour, 4)));
        // the face between the hands is light
        double free = Math.abs(((minute + 180) % 360) - hour % 360) > 40 ? minute + 180 : minute + 90;
        assertFalse(dark(at(free, 5)));
        // The corner is outside the dial, so it shows the default back colour.
        assertEquals(0xffffe0c0, holder.frame.getPixel(2, 2));
    }

    @Test
    public void backImageIsCroppedToFillAndColourChangesRedraw() throws Exception {
        SharedPreferences prefs = start();
        // a wide image: only its green middle fits a tall surface
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        new Canvas(image).drawColor(Color.RED);
        for (int x = 66; x < 134; x++) {
            for (int y = 0; y < 100; y++) {
                image.setPixel(x, y, Color.GREEN);
            }
        }
        try (FileOutputStream out = new FileOutputStream(AppUtilsKt.backImageFile(service))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Any preference change makes the engine reload and redraw. The tmp key is written only to
        // cause one.
        prefs.edit().putInt("tmp", 1).apply();
        assertEquals(Color.GREEN, holder.frame.getPixel(10, 10));
        assertEquals(Color.GREEN, holder.frame.getPixel(310, 460));

        AppUtilsKt.backImageFile(service).delete();
        // With the image gone, the colour change redraws using the plain back colour.
        prefs.edit().putInt("color_back", 0xff204080).apply();
        assertEquals(0xff204080, holder.frame.getPixel(1, 1));
    }

    @Test
    public void touchesSpeakAndAHiddenWallpaperStopsDrawing() {
        start();
        // The engine's private flags must leave FLAG_NOT_TOUCHABLE clear, or touches would never
        // reach onTouchEvent.
        int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Two downs with event times 100 ms apart make a double tap.
        engine.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shadowOf(ClockSettings.tts).getLastSpokenText().matches("\\d{1,2}:\\d\\d(AM|PM)"));

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // While visible, a tick stays queued. After hiding, none is queued and no new frame is
        // posted.
        assertTrue(engine.handler.hasCallbacks(engine.tickRunnable));
        visible = false;
        engine.onVisibilityChanged(false);
        int posted = holder.posted;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(engine.handler.hasCallbacks(engine.tickRunnable));
        assertEquals(posted, holder.posted);
        engine.onDestroy();
    }
}
