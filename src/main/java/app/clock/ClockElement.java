/*
 * Renders one digital readout on the dial, showing a calendar field, a formatted date or the
 * battery percentage. update reads the value and, only when it has changed and no scroll is
 * running, swaps the two bitmaps and redraws the new value into backBitmap. update marks a scroll
 * by setting scrollFrame to 1; this class does not move the views itself. SwapAnimatorListener
 * brackets that scroll: it blocks updates through animating, then swaps the two ImageViews and
 * parks the old front view one slot height above baseY. draw scales its text and emboss by unit,
 * so unit must be set first.
 */
package app.clock;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.BatteryManager;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import norrelia.AppUtilsKt;
import style_7.animatedanalogclock_7.SetFont;

public class ClockElement {

	public Bitmap backBitmap;
	public Bitmap frontBitmap;
	public ImageView backView;
	public ImageView frontView;
	public boolean animating;

	/**
	 * Pixels per grid unit; text size is unit * textScale and the park offset is unit * height.
	 */
	public int unit;
	/**
	 * Resting Y of the shown view; the view that moves out is parked at baseY - unit * height.
	 */
	public int baseY;
	// the element's window on the dial's 20-unit grid, in units
	public int left;
	public int top;
	public int width;
	public int height;
	public int textScale;
	/**
	 * Calendar field returned by readValue when format is not "battery".
	 */
	public int calendarField;
	/**
	 * "battery" selects the battery percentage, empty text prints the value as two digits, and
	 * anything else is a SimpleDateFormat pattern applied to the current time.
	 */
	public String format;
	/**
	 * -1 until the first read, which is never a real value, so the first update always draws and
	 * the first battery read always happens.
	 */
	public int lastValue = -1;

	public int scrollFrame;
	public boolean visible;

	/**
	 * Returns the battery percentage for "battery", else calendar.get(calendarField). The battery
	 * is polled from the sticky ACTION_BATTERY_CHANGED broadcast on the first call or when the
	 * second is 0 or 30; at other times lastValue is returned. For example, level 150 on scale 200
	 * gives 75. A zero level or scale, or any exception, yields 0.
	 */
	public int readValue (Context context)
	{
		Calendar calendar = Calendar.getInstance();

		if (format.equals("battery")) {
			// re-read the battery level only every 30 seconds
			if(lastValue==-1 || calendar.get(Calendar.SECOND)%30==0){
				try {
					Intent batteryIntent = context.registerReceiver(null,
							new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
					int level = 0;
					int scale = 0;
					if (batteryIntent != null) {
						level = batteryIntent.getIntExtra(
								BatteryManager.EXTRA_LEVEL, 0);
						scale = batteryIntent.getIntExtra(
								BatteryManager.EXTRA_SCALE, 0);
					}
					if (level != 0 && scale != 0) {
						return level * 100 / scale;
					}
				} catch (Exception e) {
				}
			}else return lastValue;
		}else return calendar.get(calendarField);
		return 0;
	}

	public ClockElement(int left, int top, int width, int height, int textScale, 
			int calendarField, String format) {
		super();
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.textScale = textScale;
		this.calendarField = calendarField;
		this.format = format;
	}

	public LinearGradient createGradient(int y, int h) {
		// Translucent black at y fades to clear at y + h/2 and MIRROR brings it back to
		// translucent black at y + h, so for h = 40 the slot is shaded at its top and bottom edges
		// and clear in the middle.
		return new LinearGradient(0, y, 0, y + h / 2, 0x09000000, 0, Shader.TileMode.MIRROR);
	}
	
	public void update (Context context, ClockSettings settings, boolean animate)
	{
		int newValue;
		// A change that arrives during a scroll is not stored, so a later call still sees it as
		// new and redraws.
		if ((newValue = readValue(context))!=lastValue && !animating) {
			lastValue = newValue;
			Bitmap tmp = frontBitmap;
			frontBitmap = backBitmap;
			backBitmap = tmp;
			// The new back bitmap is the old front one, so it is cleared before the new value is
			// drawn into it.
			backBitmap.eraseColor(settings.slotBackColor);
			draw (new Canvas(backBitmap), 
				settings,
				new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight()),
				false);			
			if (animate) {
				this.scrollFrame = 1;
			}
		}		
	}
	
	public void draw (Canvas canvas, ClockSettings settings,
			Rect dst, boolean fg)
	{

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(settings.slotBackColor);

		canvas.drawRect(dst, p);


		EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(
				new float[] { 1, 1, 1 }, 0.5f, 4 , unit * 0.02f);

		p.setMaskFilter(embossMaskFilter);

		p.setColor(settings.slotFontColor);
		p.setTextSize(unit * textScale);
		p.setTextAlign(Paint.Align.CENTER);

		p.setTypeface(SetFont.getTypeface(settings.fontIndex));

		final Rect bounds = new Rect();
		String text;
		if (format.equals("battery")) {
			// Battery shows three digits at 100 and two below, e.g. 7 shows as "07".
			text = String.format(lastValue>99?"%03d":"%02d", lastValue);
		}else if (format.length() == 0) {
			text = String.format("%02d", lastValue);
		}else {
			Calendar calendar = Calendar.getInstance();
			final SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			text = dateFormat.format(calendar.getTime()).toUpperCase();
		}
		p.getTextBounds(text, 0, text.length(), bounds);
		// The height of "O" replaces the text's own bounds so every value sits on the same
		// baseline; with centerY 50 and an "O" 20 px high the baseline is 60.
		p.getTextBounds("O", 0, 1, bounds);

		AppUtilsKt.drawText(canvas, text, dst.centerX(), dst.centerY() + bounds.height()/2, p);

		// Only fg adds the shading overlay; update draws into its bitmaps with fg false.
		if (fg) {
			android.graphics.LinearGradient grad = createGradient(dst.top, dst.height());

			p.setMaskFilter(null);
			p.setShader(grad);
			canvas.drawRect(dst, p);
		}		
	}

	public class SwapAnimatorListener implements android.animation.Animator.AnimatorListener {

		@Override
		public void onAnimationCancel(Animator animation) {
			
		}

		@Override
		public void onAnimationEnd(Animator animation) {

			animating = false;

			ImageView tmp = frontView;
			frontView = backView;
			backView = tmp;
			// tmp is the former front view, now the back one, and it waits one slot height above
			// baseY.
			tmp.setY(baseY - unit * height);
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}

		@Override
		public void onAnimationStart(Animator animation) {
			animating = true;
		}		
	}

}
