/*
 * Starts the app under Robolectric with native graphics and opens the launcher activity. If the
 * open property names a view tag, it clicks that view and builds the activity the click asked for,
 * passing along that intent. It then moves the main looper forward for about three seconds so the
 * clock animates, draws the decor view into a bitmap, and writes it as a PNG. The path comes from
 * the screenshot property.
 */
package style_7.animatedanalogclock_7;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric (mvn test -Pstart): opens the launcher, or with -Dopen=SetTheme
 * (any button's screen) clicks that button, lets the clock run a few seconds and saves the window
 * as a PNG (-Dscreenshot, default target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        String open = System.getProperty("open", "");
        if (!open.isEmpty()) {
            // findViewWithTag returns null when no view carries the tag, so an unknown open value
            // throws here instead of capturing the launcher.
            activity.getWindow().getDecorView().findViewWithTag(open).performClick();
            // The shadow only records the click's startActivity. The intent is read back and its
            // target is built by class name, so any button's screen can be opened this way.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        }
        // Thirty rounds of a real 100 ms sleep plus 100 ms of looper time. Code that reads the
        // wall clock and code posted to the looper both see about 3 s pass.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View window = activity.getWindow().getDecorView();
        // ARGB_8888 keeps full colour and alpha. The decor view's size is the one measured during
        // setup.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/screenshot.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
