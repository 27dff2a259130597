/*
 * Shows seven numbered theme choices and previews the chosen one on the inherited clockFace. The
 * dial background, the three hands and both caps animate from their old look to the new one.
 * Choosing a button reads its position, captures the current images, applies that preset to
 * clockFace.theme, redraws each part and starts a 1000 ms transition on every view. Pressing OK
 * saves the six resulting colors to the default shared preferences, raises the refresh flag,
 * updates the widget and closes the screen.
 */
package style_7.animatedanalogclock_7;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.clock.ClockActivity;
import norrelia.AppUtilsKt;

import ads.AdHelper;

public class SetTheme extends ClockActivity {

    /**
     * Only the OK button is handled; leaving any other way writes nothing to preferences. The six
     * color keys must match wherever they are read back.
     */
    public void onClick(View target) {
        if (target.getId() == R.id.ok) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                    .putInt("color_slot_back", clockFace.theme.slotBackColor)
                    .putInt("color_slot_font", clockFace.theme.slotFontColor)
                    .putInt("color_ring", clockFace.theme.ringColor)
                    .putInt("color_dial", clockFace.theme.dialColor)
                    .putInt("color_hand_sec", clockFace.theme.handSecColor)
                    .putInt("color_hands", clockFace.theme.handsColor)
                    .apply();

            // The flag is raised only after the colors are written, so code that reloads
            // preferences on seeing it reads the new values.
            ApplicationMy.needsRefresh = true;
            AppUtilsKt.sendWidgetUpdate(this, 0);
            AdHelper.showInterstitial(this);

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it exists when ClockActivity sets up
        // clockFace.
        setContentView(R.layout.set_theme);
        super.onCreate(savedInstanceState);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg);

        // Adds seven radio buttons labelled 1 to 7 at run time. None is checked at start, so the
        // preview keeps the current theme until the user picks one.
        for (int i = 0; i < 7; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText("" + ( i + 1 ));
            radioGroup.addView(radioButton);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // The index is the button's position among the group's children. If the group
                // holds only these buttons, the one labelled 3 gives index 2, which is passed to
                // applyTheme.
                int index = group.indexOfChild(radioButton);

                // Every old image is made here, before applyTheme, because each one is drawn from
                // clockFace.theme as it stands at that moment.
                BitmapDrawable backgroundDrawables[] = new BitmapDrawable[2];
                backgroundDrawables[0] = clockFace.createBackgroundDrawable(getResources());

                BitmapDrawable secondHandDrawables[] = new BitmapDrawable[2];
                secondHandDrawables[0] = clockFace.createHandImageDrawable(2, getResources(), clockFace.theme, false);

                BitmapDrawable secondCapDrawables[] = new BitmapDrawable[2];
                secondCapDrawables[0] = clockFace.createCapDrawable(1, getResources(), clockFace.theme, false);

                BitmapDrawable hourHandDrawables[] = new BitmapDrawable[2];
                hourHandDrawables[0] = clockFace.createHandImageDrawable(0, getResources(), clockFace.theme, false);

                BitmapDrawable minuteHandDrawables[] = new BitmapDrawable[2];
                minuteHandDrawables[0] = clockFace.createHandImageDrawable(1, getResources(), clockFace.theme, false);

                BitmapDrawable capDrawables[] = new BitmapDrawable[2];
                capDrawables[0] = clockFace.createCapDrawable(0, getResources(), clockFace.theme, false);

                // applyTheme changes clockFace.theme in place, so each drawable made after this
                // line reflects the new preset.
                clockFace.theme.applyTheme(index);

                backgroundDrawables[1] = clockFace.createBackgroundDrawable(getResources());
                TransitionDrawable backgroundTransition = new TransitionDrawable(backgroundDrawables);
                clockFace.dialView.setBackgroundDrawable(backgroundTransition);
                backgroundTransition.startTransition(1000);

                secondHandDrawables[1] = clockFace.createHandImageDrawable(2, getResources(), clockFace.theme, false);
                secondCapDrawables[1] = clockFace.createCapDrawable(1, getResources(), clockFace.theme, false);
                TransitionDrawable secondHandTransition = new TransitionDrawable(secondHandDrawables);
                clockFace.secondHandView.setBackgroundDrawable(secondHandTransition);
                // The second, hour and minute hands cross-fade. The background and the two caps
                // only fade the new image in over the old one.
                secondHandTransition.setCrossFadeEnabled(true);
                secondHandTransition.startTransition(1000);
                TransitionDrawable secondCapTransition = new TransitionDrawable(secondCapDrawables);
                clockFace.secondCapView.setBackgroundDrawable(secondCapTransition);
                secondCapTransition.startTransition(1000);

                hourHandDrawables[1] = clockFace.createHandImageDrawable(0, getResources(), clockFace.theme, false);
                minuteHandDrawables[1] = clockFace.createHandImageDrawable(1, getResources(), clockFace.theme, false);
                capDrawables[1] = clockFace.createCapDrawable(0, getResources(), clockFace.theme, false);
                TransitionDrawable hourHandTransition = new TransitionDrawable(hourHandDrawables);
                clockFace.hourHandView.setBackgroundDrawable(hourHandTransition);
                hourHandTransition.setCrossFadeEnabled(true);
                hourHandTransition.startTransition(1000);

                TransitionDrawable minuteHandTransition = new TransitionDrawable(minuteHandDrawables);
                clockFace.minuteHandView.setBackgroundDrawable(minuteHandTransition);
                minuteHandTransition.setCrossFadeEnabled(true);
                minuteHandTransition.startTransition(1000);

                TransitionDrawable capTransition = new TransitionDrawable(capDrawables);
                clockFace.capView.setBackgroundDrawable(capTransition);
                capTransition.startTransition(1000);

                // Called once, after every view has been given its new transition.
                clockFace.clearElementStates();
            }
        });
    }
}
