/*
 * Builds an RGB colour-picker dialog with three seek bars and a live preview, a row of preset
 * swatches, and a row of cells showing a black-to-colour-to-white ramp for the chosen preset. The
 * constructor inflates the layout, animates the bars to the starting colour, builds both rows and
 * fills the ramp for the first preset. Each cell's TextView text stores its colour as a decimal
 * int, which onClick parses to animate the bars to it. Tapping a preset also refills the ramp, and
 * each ramp cell cross-fades from its old colour through an overlay view stacked on it.
 */
package app.clock;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import style_7.animatedanalogclock_7.R;

public class ColorPickerDialog implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener {
	/**
	 * Carries the view, title and cancel button set up by the constructor.
	 */
	public AlertDialog.Builder dialogBuilder;

	public View dialogView;
	public SeekBar redSeekBar;
	public SeekBar greenSeekBar;
	public SeekBar blueSeekBar;

	public TextView previewText;
	/**
	 * Entries have no alpha until OR-ed with 0xFF000000. The entry count also sets the number of
	 * swatches, the number of ramp cells and the ramp bitmap width. Each swatch's text is its
	 * entry in decimal, e.g. 0xFF0000 as "16711680".
	 */
	public static final int[] PRESET_COLORS = { 0xFF0000, 0xFF8000,
			0xFFFF00, 0x80FF00, 0x00FF00, 0x00FF80, 0x00FFFF,
			0x0080FF, 0x0000FF, 0x8000FF, 0xFF00FF, 0xFF0080,
			0x808080 };

	/**
	 * Samples the ramp by drawing it across a bitmap one pixel per cell, so with 13 presets cell 0
	 * is nearest black, cell 6 near the colour itself and cell 12 nearest white.
	 */
	public void fillGradient(View view, int color)
	{
		// Forces full alpha, so a preset stored without alpha still yields an opaque ramp.
		color |= 0xFF000000;

		Bitmap bmp = Bitmap.createBitmap(PRESET_COLORS.length, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        final LinearGradient gradient = new LinearGradient(0, 0, bmp.getWidth(), 0,
        		new int[]{Color.BLACK, color, Color.WHITE}, null, Shader.TileMode.CLAMP);
        p.setShader(gradient);

        canvas.drawPaint(p);
        for(int i=0;i<PRESET_COLORS.length;i++)
        {
        	 int null_color = bmp.getPixel(i, 0);

        	 // grey axis
    		 if(Color.blue(color) == Color.red(color) &&
    		    Color.blue(color) == Color.green(color)){

    			 if (i == 0) {
    				 null_color = Color.BLACK;
    			 } else if (i == PRESET_COLORS.length - 1) {
					null_color = Color.WHITE;
    			 }

    		 }

        	 TextView eraser = (TextView)view.findViewById(1000+i);
        	 // the cell's text holds its previous colour, empty before the first fill
        	 String previous = eraser.getText().toString();
        	 // Empty text reads as 0, which is transparent black, so the first fade starts from
        	 // nothing visible.
        	 if(previous.length()==0)previous="0";
        	 int color_val =  Integer.parseInt(previous);

        	 // The new colour is shown as the background, hidden as same-colour text, and kept as
        	 // the text value for the next fade and for onClick.
        	 eraser.setBackgroundColor(null_color);
        	 eraser.setTextColor(null_color);
        	 eraser.setText(""+null_color);

        	 eraser = (TextView)view.findViewById(2000+i);

        	 // The overlay above the cell shows the old colour and fades to transparent over 500
        	 // ms, revealing the new colour beneath.
        	 eraser.setBackgroundColor(color_val);
        	 Animation a = new AlphaAnimation(1.00f, 0.00f);
        	 a.setInterpolator(new LinearInterpolator());
        	 a.setDuration(500);
        	 ViewFadeListener listener = new ViewFadeListener();
        	 listener.view = eraser;
        	 a.setAnimationListener(listener);
        	 eraser.startAnimation(a);
        }

	}

	/**
	 * Shows the overlay only while its fade runs and hides it at the end, so it never covers its
	 * cell between fades.
	 */
	public class ViewFadeListener implements Animation.AnimationListener {
		public View view;
        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };




	/**
	 * Fires for user drags and for the animated setProgress calls alike, so the preview follows
	 * each animation step.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		previewText.setBackgroundColor(this.getSelectedColor());

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public ColorPickerDialog(Activity activity, int color, String title) {

		dialogBuilder = new AlertDialog.Builder(activity);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		dialogView =  inflater.inflate(R.layout.pref_color, null);

		redSeekBar = (SeekBar) dialogView.findViewById(R.id.seekBarR);
		greenSeekBar = (SeekBar) dialogView.findViewById(R.id.seekBarG);
		blueSeekBar = (SeekBar) dialogView.findViewById(R.id.seekBarB);

		previewText = (TextView) dialogView.findViewById(R.id.textView);

		// The bars start from their layout progress, so this animates from there to the channels
		// of the starting colour.
		this.animateToColor(color);

		redSeekBar.setOnSeekBarChangeListener(this);
		greenSeekBar.setOnSeekBarChangeListener(this);
		blueSeekBar.setOnSeekBarChangeListener(this);
		DisplayMetrics displayMetrics = dialogView
				.getResources()
				.getDisplayMetrics();

		// Swatch height is a fifteenth of the shorter screen side, e.g. 72 px on a 1080 x 1920
		// screen, and ramp cells are two thirds of that, 48 px.
		int min_dim = Math.min( displayMetrics.widthPixels, displayMetrics.heightPixels )/15;

		LinearLayout preseting = (LinearLayout) dialogView.findViewById(R.id.preset);
       	LinearLayout fading = (LinearLayout) dialogView.findViewById(R.id.gradient);

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Equal weights split each row evenly among its cells, with a 1 px gap on the left of
		// each.
		lp1.setMargins(1, 0, 0, 0); // left, top, right, bottom

		// preset swatches get ids below 1000, gradient cells 1000+ and their fade overlays 2000+
		for(int i=0; i<PRESET_COLORS.length; i++){
	       	TextView eraser = new TextView(dialogView.getContext());
	       	eraser.setHeight(min_dim);
	       	eraser.setWidth(0);
	       	eraser.setBackgroundColor(PRESET_COLORS[i] | 0xFF000000);

	       	eraser.setTextColor(PRESET_COLORS[i]);
	       	eraser.setText(""+PRESET_COLORS[i]);
	       	// Ids 999 down to 987 for 13 presets keep every swatch below 1000, which onClick uses
	       	// to tell swatches from ramp cells.
	       	eraser.setId(1000-i-1);

	       	eraser.setOnClickListener(this);

	       	preseting.addView(eraser, lp1);

	       	FrameLayout hoster = new FrameLayout(dialogView.getContext());

	       	eraser = new TextView(dialogView.getContext());

	       	eraser.setHeight((min_dim*2)/3);
	       	eraser.setWidth(0);

	       	eraser.setId(i+1000);

	       	eraser.setOnClickListener(this);

	       	hoster.addView(eraser, lp2);


	       	eraser = new TextView(dialogView.getContext());

	       	eraser.setHeight((min_dim*2)/3);
	       	eraser.setWidth(0);

	       	// The overlay has no click listener and starts hidden until fillGradient fades it.
	       	eraser.setId(i+2000);
	       	eraser.setVisibility(View.INVISIBLE);

	       	hoster.addView(eraser, lp2);

	       	fading.addView(hoster, lp1);

		}

		// Fills the ramp for the first preset while the cells still have empty text, so every
		// first fade starts from 0.
		this.fillGradient(dialogView, PRESET_COLORS[0]);


		dialogBuilder.setView(dialogView)
				.setTitle(title)
				.setCancelable(true)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
					}
				}).create();

	}

	/**
	 * Always opaque; each bar's progress supplies one channel.
	 */
	public int getSelectedColor()
	{
		return Color.argb(0xff, redSeekBar.getProgress(),
				greenSeekBar.getProgress(), blueSeekBar.getProgress());
	}

	/**
	 * Runs three independent 500 ms animators, one per bar, each from the bar's current progress
	 * to the matching channel of color; the alpha of color is ignored.
	 */
	public void animateToColor(int color)
	{
		ValueAnimator animator = ValueAnimator.ofInt(redSeekBar.getProgress(), Color.red(color));
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

		  @Override
		  public void onAnimationUpdate(ValueAnimator animation) {
		    //update the seekbar per animation
		    Integer animatedValue = (Integer)animation.getAnimatedValue();
		    redSeekBar.setProgress(animatedValue);
		  }
		});
		animator.start();

		animator = ValueAnimator.ofInt(greenSeekBar.getProgress(), Color.green(color));
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

		  @Override
		  public void onAnimationUpdate(ValueAnimator animation) {
		    //update the seekbar per animation
		    Integer animatedValue = (Integer)animation.getAnimatedValue();
		    greenSeekBar.setProgress(animatedValue);
		  }
		});
		animator.start();

		animator = ValueAnimator.ofInt(blueSeekBar.getProgress(), Color.blue(color));
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

		  @Override
		  public void onAnimationUpdate(ValueAnimator animation) {
		    //update the seekbar per animation
		    Integer animatedValue = (Integer)animation.getAnimatedValue();
		    blueSeekBar.setProgress(animatedValue);
		  }
		});
		animator.start();
	}

	@Override
	public void onClick(View v) {

		TextView eraser = (TextView)v;

		// Swatch text holds a colour without alpha, while ramp text holds a signed opaque int,
		// e.g. black as "-16777216"; parseInt accepts both.
		int pressedColor = Integer.parseInt(eraser.getText().toString())
							& 0xFFFFFFFF;

		this.animateToColor(pressedColor);
		// Only preset swatches, with ids below 1000, rebuild the ramp; tapping a ramp cell only
		// moves the bars.
		if(eraser.getId()<1000)this.fillGradient(dialogView, pressedColor);

	}
}
