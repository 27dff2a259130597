/*
 * Lets the user pick colors for seven clock elements, changing only the in-memory clockFace.theme
 * and animating each change on the preview. Colors are written to default shared preferences only
 * when the ok button is pressed. onClick dispatches on the clicked view id. Each color button
 * opens a ColorPickerDialog whose positive button stores the picked color, rebuilds the affected
 * drawables before and after the change to fade between them, and then calls applyColors to retint
 * the button icons. Five buttons open UpgradeToPRO while ClockSettings.ttsReady is false, and
 * onCreate disables those same five.
 */
package style_7.animatedanalogclock_7;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import ads.AdHelper;

import norrelia.AppUtilsKt;
import app.clock.ClockActivity;
import app.clock.ClockSettings;
import app.clock.ColorPickerDialog;

public class SetColors extends ClockActivity{

	/**
	 * Tints every non-null compound drawable of the button; SRC_IN keeps each icon's shape and
	 * fills it with the color. OR-ing 0xff000000 forces full opacity, so a translucent theme color
	 * still tints at full strength: 0xa0123456 is drawn as 0xff123456.
	 */
	public void tintButtonDrawables(int id_button, int color){
		Button b = (Button) findViewById(id_button);
		Drawable[] drawables = b.getCompoundDrawables();
		for (int i=0; i<drawables.length; ++i){
			Drawable d = drawables[i];
			if (d != null){
				d.setColorFilter(new PorterDuffColorFilter(0xff000000 | color, PorterDuff.Mode.SRC_IN));
			}
		}
	}
	
	/**
	 * Retints the seven button icons from the current theme. It is called from onCreate and after
	 * every accepted pick, so the icons always mirror the unsaved theme values.
	 */
	public void applyColors(){
		tintButtonDrawables(R.id.color_slot_back, clockFace.theme.slotBackColor);
		tintButtonDrawables(R.id.color_slot_font, clockFace.theme.slotFontColor);
		tintButtonDrawables(R.id.color_ring, clockFace.theme.ringColor);
		tintButtonDrawables(R.id.color_dial, clockFace.theme.dialColor);
		tintButtonDrawables(R.id.color_back, clockFace.theme.backColor);
		tintButtonDrawables(R.id.color_hand_sec, clockFace.theme.handSecColor);
		tintButtonDrawables(R.id.color_hands, clockFace.theme.handsColor);
	}
	
	public void onClick(View view){
		switch (view.getId()) {
			case R.id.ok:
				// This is the only place colors are persisted; leaving the screen any other way
				// discards the picks, since they changed only clockFace.theme.
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putInt("color_slot_back", 	clockFace.theme.slotBackColor)
				.putInt("color_slot_font", 	clockFace.theme.slotFontColor)
				.putInt("color_ring", 		clockFace.theme.ringColor)
				.putInt("color_dial", 		clockFace.theme.dialColor)
				.putInt("color_back", 		clockFace.theme.backColor)
				.putInt("color_hand_sec", 	clockFace.theme.handSecColor)
				.putInt("color_hands", 		clockFace.theme.handsColor)
				.apply();
				// apply() updates the in-memory preferences at once, so the flag and widget update
				// that follow already see the new values before the activity closes.
				ApplicationMy.settingsChanged = true;
				AppUtilsKt.sendWidgetUpdate(this, 0);
				AdHelper.showInterstitial(this);
				finish();
			break;
			case R.id.color_back:{
				// The picker starts from the current background color; nothing changes unless its
				// positive button is pressed.
				final ColorPickerDialog cp = new ColorPickerDialog(this, clockFace.theme.backColor, getString(R.string.color_back));
				cp.dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
						// The old color must be read before it is overwritten, because the fade
						// below runs from it to the new one.
						int fromColor = clockFace.theme.backColor;
						clockFace.theme.backColor = cp.getSelectedColor();
						applyColors();
						
						// The animator calls setBackgroundColor on the fl view each frame, with
						// ArgbEvaluator blending each ARGB channel between old and new over 1000
						// ms.
						ObjectAnimator colorFade = ObjectAnimator.ofObject((View) findViewById(R.id.fl), "backgroundColor", new ArgbEvaluator(), fromColor, clockFace.theme.backColor);
						colorFade.setDuration(1000);
						colorFade.start();
					}
				});
				cp.dialogBuilder.show();
			}break;
			case R.id.color_dial:
				// locked options lead to the upgrade screen
				if (!ClockSettings.ttsReady){
					Intent intent = new Intent(this, UpgradeToPRO.class);
					startActivity(intent);
				}else{
					final ColorPickerDialog cp = new ColorPickerDialog(this, clockFace.theme.dialColor, getString(R.string.dial));
					cp.dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which){

							// The background is rendered once before and once after dialColor
							// changes, so the two layers differ only in the dial color. Setting
							// the color before the first render would make both layers identical,
							// and no fade would be seen.
							BitmapDrawable[] layers = new BitmapDrawable[2];
							layers[0] = clockFace.createBackgroundDrawable(getResources());
							
							clockFace.theme.dialColor = cp.getSelectedColor();
							
							layers[1] = clockFace.createBackgroundDrawable(getResources());
							
							TransitionDrawable transition = new TransitionDrawable(layers);
							// Cross-fade is not enabled here, so layer 0 stays fully drawn while
							// layer 1 fades in over it.
							clockFace.dialView.setBackgroundDrawable(transition);
							transition.startTransition(1000);
							
							applyColors();
						}
					});
					cp.dialogBuilder.show();
				}
			break;
			case R.id.color_slot_font:
				if (!ClockSettings.ttsReady){
					Intent intent = new Intent(this, UpgradeToPRO.class);
					startActivity(intent);
				}else{
					final ColorPickerDialog cp = new ColorPickerDialog(this, clockFace.theme.slotFontColor, getString(R.string.slot_font));
					cp.dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which){
							clockFace.theme.slotFontColor = cp.getSelectedColor();
							applyColors();
							// The face is told to clear its element states after the theme holds
							// the new font color, so anything redrawn afterwards uses it.
							clockFace.clearElementStates();
						}
					});
					cp.dialogBuilder.show();
				}
			break;
			case R.id.color_slot_back:
				if (!ClockSettings.ttsReady){
					Intent intent = new Intent(this, UpgradeToPRO.class);
					startActivity(intent);
				}else{
					final ColorPickerDialog cp = new ColorPickerDialog(this, clockFace.theme.slotBackColor, getString(R.string.slot_back));
					cp.dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which){
							clockFace.theme.slotBackColor = cp.getSelectedColor();
							applyColors();
							// Same order as the slot font case: theme first, then button tints,
							// then the face's element states are cleared.
							clockFace.clearElementStates();
						}
					});
					cp.dialogBuilder.show();
				}
			break;
			case R.id.color_hand_sec:
				// The second hand has no ttsReady check and onCreate never disables it, so this
				// picker is always reachable. cp is declared directly in the switch block, so it
				// is in scope for every later case; that is why the later pickers are named cp2
				// and cp1.
				final ColorPickerDialog cp = new ColorPickerDialog(this, clockFace.theme.handSecColor, getString(R.string.second_hand));
				cp.dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
						
						// Both hand and cap drawables are built from the theme before the color
						// changes, giving the old frames for the fades.
						BitmapDrawable[] handLayers = new BitmapDrawable[2];
						BitmapDrawable[] capLayers = new BitmapDrawable[2];
						
						handLayers[0] = clockFace.createHandImageDrawable(2, getResources(), clockFace.theme, false);
						capLayers[0] = clockFace.createCapDrawable(1, getResources(), clockFace.theme, false);
						
						// keep the picked RGB with a fixed translucent alpha
						clockFace.theme.handSecColor = cp.getSelectedColor();
						// For example, a pick of 0xff336699 is stored as 0xa0336699, whatever
						// alpha the picker returned.
						clockFace.theme.handSecColor &= 0x00ffffff;
						clockFace.theme.handSecColor |= 0xa0000000;
						
						handLayers[1] = clockFace.createHandImageDrawable(2, getResources(), clockFace.theme, false);
						capLayers[1] = clockFace.createCapDrawable(1, getResources(), clockFace.theme, false);
						
						// With cross-fade on, the old hand fades out while the new one fades in.
						// The cap transition below leaves cross-fade off, so its old layer stays
						// under the new one.
						TransitionDrawable transition = new TransitionDrawable(handLayers);
						clockFace.secondHandView.setBackgroundDrawable(transition);
						transition.setCrossFadeEnabled(true);
						transition.startTransition(1000);

						transition = new TransitionDrawable(capLayers);
						clockFace.secondCapView.setBackgroundDrawable(transition);
						transition.startTransition(1000);
						
						applyColors();
					}
				});
				cp.dialogBuilder.show();
			break;
			case R.id.color_hands:
				if (!ClockSettings.ttsReady){
					Intent intent = new Intent(this, UpgradeToPRO.class);
					startActivity(intent);
				}else{
					// Named cp2 because the cp declared in the second-hand case is still in scope
					// here; renaming it would not compile.
					final ColorPickerDialog cp2 = new ColorPickerDialog(this, clockFace.theme.handsColor, getString(R.string.hands));
					cp2.dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which){
							
							BitmapDrawable[] hourHandLayers = new BitmapDrawable[2];
							BitmapDrawable[] minuteHandLayers = new BitmapDrawable[2];
							BitmapDrawable[] capLayers = new BitmapDrawable[2];
							
							// Old hour hand, minute hand and cap drawables are rendered before
							// handsColor changes; the same three are rendered again after the
							// change.
							hourHandLayers[0] = clockFace.createHandImageDrawable(0, getResources(), clockFace.theme, false);
							minuteHandLayers[0] = clockFace.createHandImageDrawable(1, getResources(), clockFace.theme, false);
							capLayers[0] = clockFace.createCapDrawable(0, getResources(), clockFace.theme, false);

							// keep the picked RGB with a fixed translucent alpha
							clockFace.theme.handsColor = cp2.getSelectedColor();
							clockFace.theme.handsColor &= 0x00ffffff;
							clockFace.theme.handsColor |= 0xa0000000;
							
							hourHandLayers[1] = clockFace.createHandImageDrawable(0, getResources(), clockFace.theme, false);
							minuteHandLayers[1] = clockFace.createHandImageDrawable(1, getResources(), clockFace.theme, false);
							capLayers[1] = clockFace.createCapDrawable(0, getResources(), clockFace.theme, false);
							
							// The three transitions start together with the same 1000 ms duration,
							// so hour hand, minute hand and cap change in step.
							TransitionDrawable transition = new TransitionDrawable(hourHandLayers);
							clockFace.hourHandView.setBackgroundDrawable(transition);
							transition.setCrossFadeEnabled(true);
							transition.startTransition(1000);

							transition = new TransitionDrawable(minuteHandLayers);
							clockFace.minuteHandView.setBackgroundDrawable(transition);
							transition.setCrossFadeEnabled(true);
							transition.startTransition(1000);

							transition = new TransitionDrawable(capLayers);
							clockFace.capView.setBackgroundDrawable(transition);
							transition.startTransition(1000);
							
							applyColors();
						}
					});
					cp2.dialogBuilder.show();
				}
			break;
			case R.id.color_ring:
				if (!ClockSettings.ttsReady){
					Intent intent = new Intent(this, UpgradeToPRO.class);
					startActivity(intent);
				}else{
					final ColorPickerDialog cp1 = new ColorPickerDialog(this, clockFace.theme.ringColor, getString(R.string.ring));
					cp1.dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which){

							// The ring is drawn into the same background as the dial, so it uses
							// the same before and after snapshot on dialView.
							BitmapDrawable[] layers = new BitmapDrawable[2];
							layers[0] = clockFace.createBackgroundDrawable(getResources());
							
							clockFace.theme.ringColor = cp1.getSelectedColor();
							
							layers[1] = clockFace.createBackgroundDrawable(getResources());
							
							TransitionDrawable transition = new TransitionDrawable(layers);
							clockFace.dialView.setBackgroundDrawable(transition);
							transition.startTransition(1000);
							
							applyColors();
						}
					});
					cp1.dialogBuilder.show();
				}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before the superclass onCreate runs; clockFace must be ready by
		// the applyColors call just below.
		setContentView(R.layout.set_colors);
		super.onCreate(savedInstanceState);
		
		applyColors();
		
		// Only the five locked buttons follow ttsReady; the background and second-hand buttons
		// always stay enabled.
		findViewById(R.id.color_slot_back)	.setEnabled(ClockSettings.ttsReady);
		findViewById(R.id.color_slot_font)	.setEnabled(ClockSettings.ttsReady);
		findViewById(R.id.color_ring)		.setEnabled(ClockSettings.ttsReady);
		findViewById(R.id.color_dial)		.setEnabled(ClockSettings.ttsReady);
		findViewById(R.id.color_hands)		.setEnabled(ClockSettings.ttsReady);
	}
}
