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

import f.b.b.c.e.n.b;

/**
 * Theme picker with seven numbered choices. Each choice is applied to the preview with animated
 * transitions, and the resulting colors are saved on OK.
 */
public class SetTheme extends ClockActivity {

    public void onClick(View target) {
        if (target.getId() == R.id.ok) {
            // Only the resulting colors are stored, not the number of the chosen theme.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                    .putInt("color_slot_back", clockFace.theme.slotBackColor)
                    .putInt("color_slot_font", clockFace.theme.slotFontColor)
                    .putInt("color_ring", clockFace.theme.ringColor)
                    .putInt("color_dial", clockFace.theme.dialColor)
                    .putInt("color_hand_sec", clockFace.theme.handSecColor)
                    .putInt("color_hands", clockFace.theme.handsColor)
                    .apply();

            ApplicationMy.needsRefresh = true;
            AppUtilsKt.sendWidgetUpdate(this, 0);
            b.a(this);

            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set ahead of super.onCreate so its views already exist while the base
        // class's onCreate runs.
        setContentView(R.layout.set_theme);
        super.onCreate(savedInstanceState);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg);

        // Buttons are labelled "1" to "7". For example, the button labelled "3" is child index 2,
        // and 2 is what gets passed to applyTheme.
        for (int i = 0; i < 7; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText("" + ( i + 1 ));
            radioGroup.addView(radioButton);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // No ids are set on the generated buttons, so checkedId is the id RadioGroup
                // assigned when each button was added.
                View radioButton = group.findViewById(checkedId);
                // The index counts every child of the group. It equals the label minus one only
                // while the group holds just these generated buttons.
                int index = group.indexOfChild(radioButton);

                // All "before" drawables must be built ahead of applyTheme; anything built after
                // it already shows the new colors.
                BitmapDrawable backgroundDrawables[] = new BitmapDrawable[2];
                backgroundDrawables[0] = clockFace.createBackgroundDrawable(getResources());

                BitmapDrawable handImageSecondDrawables[] = new BitmapDrawable[2];
                handImageSecondDrawables[0] = clockFace.createHandImageDrawable(2, getResources(), clockFace.theme, false);

                BitmapDrawable handCenterDrawables[] = new BitmapDrawable[2];
                handCenterDrawables[0] = clockFace.createHandDrawable(1, getResources(), clockFace.theme, false);

                BitmapDrawable logoDrawables[] = new BitmapDrawable[2];
                logoDrawables[0] = clockFace.createHandImageDrawable(0, getResources(), clockFace.theme, false);

                BitmapDrawable batteryDrawables[] = new BitmapDrawable[2];
                batteryDrawables[0] = clockFace.createHandImageDrawable(1, getResources(), clockFace.theme, false);

                BitmapDrawable dayDrawables[] = new BitmapDrawable[2];
                dayDrawables[0] = clockFace.createHandDrawable(0, getResources(), clockFace.theme, false);

                // This changes clockFace.theme in place, so every drawable built from here on uses
                // the new theme.
                clockFace.theme.applyTheme(index);

                backgroundDrawables[1] = clockFace.createBackgroundDrawable(getResources());
                TransitionDrawable backgroundTransition = new TransitionDrawable(backgroundDrawables);
                clockFace.dialView.setBackgroundDrawable(backgroundTransition);
                backgroundTransition.startTransition(1000);

                handImageSecondDrawables[1] = clockFace.createHandImageDrawable(2, getResources(), clockFace.theme, false);
                handCenterDrawables[1] = clockFace.createHandDrawable(1, getResources(), clockFace.theme, false);
                TransitionDrawable backgroundTransitionFive = new TransitionDrawable(handImageSecondDrawables);
                clockFace.secondView.setBackgroundDrawable(backgroundTransitionFive);
                // The second-hand, logo and battery layers cross-fade. The background, center and
                // day layers only fade the new image in over the old one.
                backgroundTransitionFive.setCrossFadeEnabled(true);
                backgroundTransitionFive.startTransition(1000);
                TransitionDrawable backgroundTransitionSix = new TransitionDrawable(handCenterDrawables);
                clockFace.centerView.setBackgroundDrawable(backgroundTransitionSix);
                backgroundTransitionSix.startTransition(1000);

                logoDrawables[1] = clockFace.createHandImageDrawable(0, getResources(), clockFace.theme, false);
                batteryDrawables[1] = clockFace.createHandImageDrawable(1, getResources(), clockFace.theme, false);
                dayDrawables[1] = clockFace.createHandDrawable(0, getResources(), clockFace.theme, false);
                TransitionDrawable backgroundTransitionLogo = new TransitionDrawable(logoDrawables);
                clockFace.batteryView.setBackgroundDrawable(backgroundTransitionLogo);
                backgroundTransitionLogo.setCrossFadeEnabled(true);
                backgroundTransitionLogo.startTransition(1000);

                TransitionDrawable backgroundTransitionAmpm = new TransitionDrawable(batteryDrawables);
                clockFace.ampmView.setBackgroundDrawable(backgroundTransitionAmpm);
                backgroundTransitionAmpm.setCrossFadeEnabled(true);
                backgroundTransitionAmpm.startTransition(1000);

                TransitionDrawable backgroundTransitionDay = new TransitionDrawable(dayDrawables);
                clockFace.dayView.setBackgroundDrawable(backgroundTransitionDay);
                backgroundTransitionDay.startTransition(1000);

                clockFace.clearElementStates();
            }
        });
    }
}
