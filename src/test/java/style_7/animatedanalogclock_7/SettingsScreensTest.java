/*
 * Covers each settings screen. The user's choice from a radio group, checkbox or dialog is written
 * to the default SharedPreferences when OK is pressed, and the screen then finishes. SetColors
 * previews a preset colour before saving it and sends its locked dial option to UpgradeToPRO.
 * SetImage asks for the media permission, opens the document picker, and decodes the returned
 * image. It then saves or deletes the back image file asynchronously, so saveAndWait polls until
 * the screen finishes, even when writing fails and a toast is shown.
 */
package style_7.animatedanalogclock_7;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import norrelia.AppUtilsKt;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume and makes the window visible, so clicks reach
        // laid-out views.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static SharedPreferences prefs(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void themeOkSavesTheChosenThemesColours() {
        SetTheme activity = open(SetTheme.class);
        RadioGroup group = activity.findViewById(R.id.rg);
        // Picks the fourth radio button; the colours asserted below are those saved for that
        // choice.
        group.check(group.getChildAt(3).getId());
        activity.findViewById(R.id.ok).performClick();
        assertEquals(0xff000000, prefs(activity).getInt("color_dial", 0));
        assertEquals(0xff0000ff, prefs(activity).getInt("color_hands", 0));
        assertEquals(0xff0000ff, prefs(activity).getInt("color_slot_font", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colorsPickTheBackColourFromAPresetAndLockDialUntilPro() {
        SetColors activity = open(SetColors.class);
        activity.findViewById(R.id.color_back).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // preset 8 is blue (swatch ids count down from 999)
        dialog.findViewById(999 - 8).performClick();
        // Idling moves only looper time. The 1100 ms after the positive button must cover the
        // preview's fade, so the pixel read below sees the final colour.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        // before OK, the preview outside the dial shows the faded-in colour over iv_back
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        // The view's top-left in window coordinates matches the bitmap's coordinates. Reading 2 px
        // inside keeps the sample off its edge.
        activity.findViewById(R.id.fl).getLocationInWindow(at);
        assertEquals(0xff0000ff, screen.getPixel(at[0] + 2, at[1] + 2));
        activity.findViewById(R.id.ok).performClick();
        assertEquals(0xff0000ff, prefs(activity).getInt("color_back", 0));

        activity = open(SetColors.class);
        assertFalse(activity.findViewById(R.id.color_dial).isEnabled());
        // performClick does nothing on a disabled view, so onClick is called directly to reach the
        // handler. That handler starts UpgradeToPRO while not PRO.
        activity.onClick(activity.findViewById(R.id.color_dial));
        assertEquals(UpgradeToPRO.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fontOkSavesTheChosenFont() {
        SetFont activity = open(SetFont.class);
        RadioGroup group = activity.findViewById(R.id.rg);
        group.check(group.getChildAt(3).getId());
        activity.findViewById(R.id.ok).performClick();
        // font_index stores the radio position, so the fourth button saves 3.
        assertEquals(3, prefs(activity).getInt("font_index", 0));
    }

    @Test
    public void showOkSavesTheTicksAndTheLogoNeedsPro() {
        SetShow activity = open(SetShow.class);
        activity.findViewById(R.id.seconds).performClick();
        activity.findViewById(R.id.show_date).performClick();
        assertFalse(activity.findViewById(R.id.edit_logo).isEnabled());
        activity.findViewById(R.id.ok).performClick();
        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the check.
        assertFalse(prefs(activity).getBoolean("show_digital_clock_sec", true));
        assertFalse(prefs(activity).getBoolean("show_date", true));
        assertTrue(prefs(activity).getBoolean("show_month", false));
    }

    @Test
    public void imageIsPickedSavedAndResetToNone() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The in-memory 40×30 PNG's width of 40 is what later checks use to prove it was decoded
        // and then saved.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picked/1");
        SetImage activity = open(SetImage.class);
        // The shadow resolver serves these bytes for the uri, so the screen's stream open succeeds
        // without a content provider.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));

        // the permission first, then the document picker
        activity.findViewById(R.id.select).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // The test grants the permission and calls onRequestPermissionsResult itself with request
        // code 1. Only after that does the screen start the picker.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Delivers RESULT_OK with the picked uri to the screen's onActivityResult.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(40, activity.bitmap.getWidth());

        File back = AppUtilsKt.backImageFile(activity);
        saveAndWait(activity);
        assertEquals(40, android.graphics.BitmapFactory.decodeFile(back.getPath()).getWidth());

        activity = open(SetImage.class);
        // The reset item drops the image, so the OK that follows deletes the back file.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.reset));
        saveAndWait(activity);
        assertFalse(back.exists());

        // a file that cannot be opened for writing: the error is shown and the screen still closes
        back.mkdir();
        activity = open(SetImage.class);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // Request code 1 with a result goes straight to decoding, skipping the permission and
        // picker steps already covered.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
        saveAndWait(activity);
        // Idling runs pending main-thread work so the error toast is recorded before it is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Upps! Error!"));
    }

    private static void saveAndWait(SetImage activity) throws InterruptedException {
        activity.findViewById(R.id.ok).performClick();
        // Polls up to 200 times 10 ms, about two seconds, for the asynchronous save to finish the
        // activity. The assertion fails if it never does.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }
}
