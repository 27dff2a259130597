/*
 * Lets the user choose one of five typefaces for the clock digits and previews the choice with a
 * cross-fade on the dial. The choice lives in clockFace.theme.fontIndex and is written to shared
 * preferences under "font_index" only when ok is pressed.
 */
package style_7.animatedanalogclock_7;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ads.AdHelper;

import norrelia.AppUtilsKt;
import app.clock.ClockActivity;

public class SetFont extends ClockActivity {
	
	/**
	 * Indices 0 to 3 give sans-serif and serif in regular and bold. Any other value, including 4
	 * and negatives, falls through to monospace, which is how the fifth radio button gets it.
	 */
	public static Typeface getTypeface(int i){
		switch (i) {
			case 0: return Typeface.SANS_SERIF;
			case 1: return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
			case 2: return Typeface.SERIF;
			case 3: return Typeface.create(Typeface.SERIF, Typeface.BOLD);
		}
		return Typeface.MONOSPACE;
	}

	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ok:
				// Only the font index is saved; after that, the same flag, widget update,
				// interstitial and finish follow as on the colors screen.
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putInt("font_index", 	clockFace.theme.fontIndex)
				.apply();
				ApplicationMy.settingsChanged = true;
				AppUtilsKt.sendWidgetUpdate(this, 0);
				AdHelper.showInterstitial(this);
				finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_font);
		super.onCreate(savedInstanceState);
		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		
		// The buttons are added in index order, so a button's child index equals its typeface
		// index. The listener relies on this through indexOfChild. fontIndex must be 0 to 4 for
		// the check after the loop, because getChildAt returns null outside that range.
		for (int i=0; i<5; ++i){
			RadioButton r = new RadioButton(this);
			r.setText("01234:56789");
			r.setTypeface(getTypeface(i));
			rg.addView(r);
		}
		
		((RadioButton)rg.getChildAt(clockFace.theme.fontIndex)).setChecked(true);
		
		// The listener is attached only after the saved choice is checked, so the initial check
		// starts no transition.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				RadioButton rb = (RadioButton) rg.findViewById(checkedId);
				BitmapDrawable[] layers = new BitmapDrawable[2];
				// The dial background is rendered with the old font, then with the new index, and
				// the two are cross-faded over 1000 ms.
				layers[0] = clockFace.createBackgroundDrawable(getResources());
				clockFace.theme.fontIndex = rg.indexOfChild(rb);
				layers[1] = clockFace.createBackgroundDrawable(getResources());
				TransitionDrawable transition = new TransitionDrawable(layers);
				clockFace.dialView.setBackgroundDrawable(transition);
				transition.setCrossFadeEnabled(true);
				transition.startTransition(1000);
				clockFace.clearElementStates();
				// The face drawable is set on the shadow view only when it has no background yet,
				// so it is created once and not on every change.
				if (clockFace.shadowView.getBackground() == null){
					clockFace.shadowView.setBackgroundDrawable(clockFace.createFaceDrawable(getResources()));
				}
			}
		});
	}
}
