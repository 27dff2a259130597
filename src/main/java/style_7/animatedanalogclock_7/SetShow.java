/*
 * Lets the user choose which parts of the clock face are shown and edit the logo text, and
 * previews each change on the inherited clockFace before anything is saved. onCreate copies the
 * current clockFace.theme values into the checkboxes and logo field. It then attaches listeners
 * that write each change back into clockFace.theme and, for most boxes, fade the dial from the old
 * background image to the new one. clockFace.theme is the state the listeners and onClick share:
 * pressing OK copies its fields into the default shared preferences, raises the refresh flag,
 * updates the widget and closes the screen.
 */
package style_7.animatedanalogclock_7;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.clock.ClockActivity;
import app.clock.ClockSettings;
import norrelia.AppUtilsKt;

import ads.AdHelper;

public class SetShow extends ClockActivity {

    /**
     * Keeps the 24-hour checkbox usable only while the digital-clock box is ticked. It reads the
     * checkbox itself, not clockFace.theme. It is called once at the end of onCreate and again
     * from the digital-clock and second-hand listeners.
     */
    public void updateTimeFormatEnabled() {
        boolean showDigitalClock =
                ((CheckBox) findViewById(R.id.show_digital_clock)).isChecked();
        findViewById(R.id.time_format_24).setEnabled(showDigitalClock);
    }

    /**
     * Handles only the OK button; any other view id does nothing. Leaving the screen any other way
     * writes nothing to preferences, so the previewed changes stay only in clockFace.theme.
     */
    public void onClick(View target) {
        if (target.getId() == R.id.ok) {
            // Writes all nine previewed values under fixed keys in one editor, and the key strings
            // must match wherever these preferences are read back. apply() updates the in-memory
            // preferences at once and saves to disk in the background, so the values are already
            // readable in this process when the flag and widget update below run.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                    .putBoolean("show_digital_clock_sec", clockFace.theme.showDigitalClockSec)
                    .putBoolean("time_format_24", clockFace.theme.use24HourFormat)
                    .putBoolean("show_digital_clock", clockFace.theme.showDigitalClock)
                    .putBoolean("show_date", clockFace.theme.showDate)
                    .putBoolean("show_month", clockFace.theme.showMonth)
                    .putBoolean("show_day_of_week", clockFace.theme.showDayOfWeek)
                    .putBoolean("show_battery", clockFace.theme.showBattery)
                    .putBoolean("show_second_hand", clockFace.theme.showSecondHand)
                    .putString("logo", clockFace.theme.logoText)
                    .apply();

            // The static flag is raised only after the new values are written, so code that checks
            // it and reloads preferences sees the saved choices.
            ApplicationMy.needsRefresh = true;
            AppUtilsKt.sendWidgetUpdate(this, 0);
            AdHelper.showInterstitial(this);

            // The screen closes only after the save, the flag, the widget update and the
            // interstitial call have all run.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when ClockActivity's
        // onCreate runs. clockFace is used only after that call returns.
        setContentView(R.layout.set_show);
        super.onCreate(savedInstanceState);

        EditText editText = (EditText) findViewById(R.id.edit_logo);
        // The logo field can only be edited while ClockSettings.ttsReady is true. Its text and
        // watcher are set up further down.
        editText.setEnabled(ClockSettings.ttsReady);

        CheckBox checkBox = (CheckBox) findViewById(R.id.seconds);
        // setChecked runs before the listener is attached, so loading the saved state starts no
        // animation. Every checkbox below keeps this same order.
        checkBox.setChecked(clockFace.theme.showDigitalClockSec);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Builds a two-frame fade. Frame 0 is the background drawn from the theme as it is
                // now, and frame 1 is drawn after the flag takes the new value.
                BitmapDrawable backgroundDrawables[] = new BitmapDrawable[2];
                backgroundDrawables[0] = clockFace.createBackgroundDrawable(getResources());
                // The flag is forced to true while the shadow view's face image is rebuilt, so
                // that image is made with seconds shown whatever the box says.
                clockFace.theme.showDigitalClockSec = true;
                clockFace.refreshVisibility();
                clockFace.shadowView.setBackgroundDrawable(clockFace.createFaceDrawable(getResources()));
                // Only now does the flag take the box's value. The new background is drawn from
                // it, so the order of these steps decides which image each layer gets.
                clockFace.theme.showDigitalClockSec = isChecked;
                clockFace.refreshVisibility();
                backgroundDrawables[1] = clockFace.createBackgroundDrawable(getResources());
                TransitionDrawable backgroundTransition = new TransitionDrawable(backgroundDrawables);
                clockFace.dialView.setBackgroundDrawable(backgroundTransition);
                // With cross-fade on, the old background fades out while the new one fades in over
                // 1000 ms, instead of the new image only being drawn over the old.
                backgroundTransition.setCrossFadeEnabled(true);
                backgroundTransition.startTransition(1000);
            }
        });

        checkBox = (CheckBox) findViewById(R.id.time_format_24);
        checkBox.setChecked(clockFace.theme.use24HourFormat);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BitmapDrawable backgroundDrawables[] = new BitmapDrawable[2];
                backgroundDrawables[0] = clockFace.createBackgroundDrawable(getResources());
                // Unlike the other boxes, this flag is forced to false, not true, while the shadow
                // face image is rebuilt. isChecked is set right after, before the new background
                // is drawn.
                clockFace.theme.use24HourFormat = false;
                clockFace.refreshVisibility();
                clockFace.shadowView.setBackgroundDrawable(clockFace.createFaceDrawable(getResources()));
                clockFace.theme.use24HourFormat = isChecked;
                clockFace.refreshVisibility();
                backgroundDrawables[1] = clockFace.createBackgroundDrawable(getResources());
                TransitionDrawable backgroundTransition = new TransitionDrawable(backgroundDrawables);
                clockFace.dialView.setBackgroundDrawable(backgroundTransition);
                backgroundTransition.setCrossFadeEnabled(true);
                backgroundTransition.startTransition(1000);
            }
        });

        checkBox = (CheckBox) findViewById(R.id.show_digital_clock);
        checkBox.setChecked(clockFace.theme.showDigitalClock);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BitmapDrawable backgroundDrawables[] = new BitmapDrawable[2];
                backgroundDrawables[0] = clockFace.createBackgroundDrawable(getResources());
                // Same sequence as the seconds box, with showDigitalClock forced to true for the
                // shadow face image.
                clockFace.theme.showDigitalClock = true;
                clockFace.refreshVisibility();
                clockFace.shadowView.setBackgroundDrawable(clockFace.createFaceDrawable(getResources()));
                clockFace.theme.showDigitalClock = isChecked;
                clockFace.refreshVisibility();
                backgroundDrawables[1] = clockFace.createBackgroundDrawable(getResources());
                TransitionDrawable backgroundTransition = new TransitionDrawable(backgroundDrawables);
                clockFace.dialView.setBackgroundDrawable(backgroundTransition);
                backgroundTransition.setCrossFadeEnabled(true);
                backgroundTransition.startTransition(1000);
                // Runs after the fade has started and uses this box's new checked state to enable
                // or disable the 24-hour box.
                updateTimeFormatEnabled();
            }
        });

        // The date, month, day-of-week and battery boxes repeat the same sequence. Each one forces
        // only its own flag to true for the shadow face image.
        checkBox = (CheckBox) findViewById(R.id.show_date);
        checkBox.setChecked(clockFace.theme.showDate);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BitmapDrawable backgroundDrawables[] = new BitmapDrawable[2];
                backgroundDrawables[0] = clockFace.createBackgroundDrawable(getResources());
                clockFace.theme.showDate = true;
                clockFace.refreshVisibility();
                clockFace.shadowView.setBackgroundDrawable(clockFace.createFaceDrawable(getResources()));
                clockFace.theme.showDate = isChecked;
                clockFace.refreshVisibility();
                backgroundDrawables[1] = clockFace.createBackgroundDrawable(getResources());
                TransitionDrawable backgroundTransition = new TransitionDrawable(backgroundDrawables);
                clockFace.dialView.setBackgroundDrawable(backgroundTransition);
                backgroundTransition.setCrossFadeEnabled(true);
                backgroundTransition.startTransition(1000);
            }
        });

        checkBox = (CheckBox) findViewById(R.id.show_month);
        checkBox.setChecked(clockFace.theme.showMonth);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BitmapDrawable backgroundDrawables[] = new BitmapDrawable[2];
                backgroundDrawables[0] = clockFace.createBackgroundDrawable(getResources());
                clockFace.theme.showMonth = true;
                clockFace.refreshVisibility();
                clockFace.shadowView.setBackgroundDrawable(clockFace.createFaceDrawable(getResources()));
                clockFace.theme.showMonth = isChecked;
                clockFace.refreshVisibility();
                backgroundDrawables[1] = clockFace.createBackgroundDrawable(getResources());
                TransitionDrawable backgroundTransition = new TransitionDrawable(backgroundDrawables);
                clockFace.dialView.setBackgroundDrawable(backgroundTransition);
                backgroundTransition.setCrossFadeEnabled(true);
                backgroundTransition.startTransition(1000);
            }
        });

        checkBox = (CheckBox) findViewById(R.id.show_day_of_week);
        checkBox.setChecked(clockFace.theme.showDayOfWeek);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BitmapDrawable backgroundDrawables[] = new BitmapDrawable[2];
                backgroundDrawables[0] = clockFace.createBackgroundDrawable(getResources());
                clockFace.theme.showDayOfWeek = true;
                clockFace.refreshVisibility();
                clockFace.shadowView.setBackgroundDrawable(clockFace.createFaceDrawable(getResources()));
                clockFace.theme.showDayOfWeek = isChecked;
                clockFace.refreshVisibility();
                backgroundDrawables[1] = clockFace.createBackgroundDrawable(getResources());
                TransitionDrawable backgroundTransition = new TransitionDrawable(backgroundDrawables);
                clockFace.dialView.setBackgroundDrawable(backgroundTransition);
                backgroundTransition.setCrossFadeEnabled(true);
                backgroundTransition.startTransition(1000);
            }
        });

        checkBox = (CheckBox) findViewById(R.id.show_battery);
        checkBox.setChecked(clockFace.theme.showBattery);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BitmapDrawable backgroundDrawables[] = new BitmapDrawable[2];
                backgroundDrawables[0] = clockFace.createBackgroundDrawable(getResources());
                clockFace.theme.showBattery = true;
                clockFace.refreshVisibility();
                clockFace.shadowView.setBackgroundDrawable(clockFace.createFaceDrawable(getResources()));
                clockFace.theme.showBattery = isChecked;
                clockFace.refreshVisibility();
                backgroundDrawables[1] = clockFace.createBackgroundDrawable(getResources());
                TransitionDrawable backgroundTransition = new TransitionDrawable(backgroundDrawables);
                clockFace.dialView.setBackgroundDrawable(backgroundTransition);
                backgroundTransition.setCrossFadeEnabled(true);
                backgroundTransition.startTransition(1000);
            }
        });

        checkBox = (CheckBox) findViewById(R.id.show_second_hand);
        checkBox.setChecked(clockFace.theme.showSecondHand);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The second hand gets no background fade. The flag is set and the hand views are
                // updated directly.
                clockFace.theme.showSecondHand = isChecked;
                clockFace.updateHandVisibility();
                // Re-applies the 24-hour box's enabled state from the digital-clock box, which
                // this listener does not change.
                updateTimeFormatEnabled();
            }
        });

        editText = (EditText) findViewById(R.id.edit_logo);
        // The saved text is set before the watcher is added, so filling in the field does not
        // trigger a redraw.
        editText.setText(clockFace.theme.logoText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only this callback does any work, and it runs after every edit. Typing "AB" into an
            // empty field builds and animates two backgrounds, one per character.
            @Override
            public void afterTextChanged(Editable s) {
                BitmapDrawable backgroundDrawables[] = new BitmapDrawable[2];
                backgroundDrawables[0] = clockFace.createBackgroundDrawable(getResources());
                // The field is updated between the two drawings, so frame 0 shows the old text and
                // frame 1 the new. refreshVisibility is not called here.
                clockFace.theme.logoText = s.toString();
                backgroundDrawables[1] = clockFace.createBackgroundDrawable(getResources());
                TransitionDrawable backgroundTransition = new TransitionDrawable(backgroundDrawables);
                clockFace.dialView.setBackgroundDrawable(backgroundTransition);
                // Cross-fade is left off, so the old background stays fully drawn while the new
                // one fades in on top over 1000 ms.
                backgroundTransition.startTransition(1000);
            }
        });

        // Sets the 24-hour box's first enabled state once every checkbox holds its saved value.
        updateTimeFormatEnabled();
    }
}
