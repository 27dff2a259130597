/*
 * Holds the clock's colours, display switches, speech options and floating-window settings.
 * loadPreferences reads them from the default SharedPreferences. It first applies theme 0, so that
 * theme's colours act as defaults for any colour key never saved, and then overlays the stored
 * values. applyTheme sets the themed colours from a theme number. handleDoubleTap speaks the time
 * through the static TextToSpeech shared by all instances when two taps arrive within 300 ms.
 * speakTime does nothing while tts is null.
 */
package app.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockSettings {

	public int fontIndex;
	public int dialColor;
	public int slotBackColor;
	public int slotFontColor;
	public int handSecColor;
	public int handsColor;
	public int ringColor;
	public boolean use24HourFormat;
	public boolean showDigitalClock;
	public boolean showDigitalClockSec;
	public boolean showDate;
	public boolean showMonth;
	public boolean showDayOfWeek;
	public boolean showBattery;
	public boolean showSecondHand;
	public String logoText = "";
	/**
	 * Not touched by applyTheme; only loadPreferences sets it, defaulting to 0xffffe0c0.
	 */
	public int backColor;

	public int ttsByInterval;
	public boolean ttsDoubleTap;
	/**
	 * Time in ms of the previous tap while double-tap speech is on; 0 means no tap yet.
	 */
	public long lastTapTime;
	public boolean keepScreenOn;

	public boolean flagUnused;
	public int extraInt;

	public String imageUri = "";

	public boolean animated;
	public boolean widgetMode;
	public boolean dirty;
	public int stamp;
	// picks the widget body layout widget_body_<bodyStyle>
	public int bodyStyle;

	public boolean topmostOn;
	public int topmostSize;
	// -1 means no saved place
	public int topmostX;
	public int topmostY;

	/**
	 * Static, so every ClockSettings instance shares one engine.
	 */
	public static TextToSpeech tts;
	public static boolean ttsReady;

	/**
	 * Uses the system 24-hour setting, not use24HourFormat. In 12-hour mode the AM/PM marker of
	 * the default locale is appended with no space, so 14:05 becomes "2:05PM". QUEUE_FLUSH drops
	 * anything still queued for speech.
	 */
	public static void speakTime(Context context)
	{
		Calendar now = Calendar.getInstance();
		SimpleDateFormat sdf;

		boolean is24 = DateFormat.is24HourFormat(context);

		if (is24)
			sdf = new SimpleDateFormat("H:mm");
		else
			sdf = new SimpleDateFormat("h:mm");

		String time = sdf.format(now.getTime());
		if (!is24) {
			sdf = new SimpleDateFormat("a");
			time += sdf.format(now.getTime());
		}
		if(ClockSettings.tts!=null)
			ClockSettings.tts.speak(time, TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * Ids 0 to 6 pick fixed palettes and any other id falls to the default palette. handHourColor
	 * is local and only feeds handsColor, handSecColor or ringColor, depending on the theme.
	 * backColor and fontIndex are left as they are.
	 */
	public void applyTheme(int themeId)
	{
			int handHourColor;

			switch (themeId) {
			case 0:
				dialColor = 0xfff0f0f0;
				slotBackColor = dialColor;
				slotFontColor = 0xff404040;
				handHourColor = 0xff000000;
				handsColor = handHourColor;
				handSecColor = 0xffff8000;
				ringColor = 0xffff8000;
				break;
			case 1:
				dialColor = 0xffe0e0e0;
				slotBackColor = 0xffffffff;
				slotFontColor = 0xffff0000;
				handHourColor = 0xff000000;
				handsColor = handHourColor;
				handSecColor = 0xff0080ff;
				ringColor = handSecColor;
				break;
			case 2:
				dialColor = 0xff000000;
				slotBackColor = 0xff404040;
				slotFontColor = 0xff00ff00;
				handHourColor = 0xffffffff;
				handsColor = handHourColor;
				handSecColor = 0xffffff00;
				ringColor = 0xffff0000;
				break;
			case 3:
				dialColor = 0xff000000;
				slotBackColor = 0xfff0f0f0;
				slotFontColor = 0xff0000ff;
				handHourColor = 0xffff0000;
				handsColor = 0xff0000ff;
				handSecColor = handHourColor;
				ringColor = handsColor;
				break;
			case 4:
				dialColor = 0xfff0f0f0;
				slotBackColor = 0xff404040;
				slotFontColor = 0xfff0f0f0;
				handHourColor = 0xffff0080;
				handsColor = 0xff000000;
				handSecColor = handHourColor;
				ringColor = handHourColor;
				break;
			case 5:
				dialColor = 0xffc0e0f0;
				slotBackColor = 0xfff0f0f0;
				slotFontColor = 0xff000080;
				handHourColor = 0xfff00000;
				handsColor = 0xff000080;
				handSecColor = handHourColor;
				ringColor = 0xff000080;
				break;
			case 6:
				dialColor = 0xfff0f0f0;
				slotBackColor = 0xfff0f0f0;
				slotFontColor = 0xff8000ff;
				handHourColor = 0xff000000;
				handsColor = handHourColor;
				handSecColor = 0xff8000ff;
				ringColor = handSecColor;
				break;
			default:
				dialColor = 0xfff0f0f0;
				slotBackColor = 0xffffffff;
				slotFontColor = 0xffffa050;
				handHourColor = 0xffffa050;
				handsColor = handHourColor;
				handSecColor = 0xffffa050;
				ringColor = handSecColor;
				break;
			}
	}
	public void loadPreferences(Context context)
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		fontIndex = prefs.getInt("font_index", 1);
		backColor = prefs.getInt("color_back", 0xffffe0c0);

		// Theme 0 runs before the colour reads so that each missing colour key keeps its theme 0
		// value, e.g. no saved color_ring gives 0xffff8000.
		applyTheme(0);

		dialColor = prefs.getInt("color_dial", dialColor);
		slotBackColor = prefs.getInt("color_slot_back", slotBackColor);
		slotFontColor = prefs.getInt("color_slot_font", slotFontColor);
		handSecColor = prefs.getInt("color_hand_sec", handSecColor);
		handsColor = prefs.getInt("color_hands", handsColor);
		ringColor = prefs.getInt("color_ring", ringColor);

		// Without a saved choice, this follows the system 24-hour setting.
		use24HourFormat = prefs.getBoolean("time_format_24",
				DateFormat.is24HourFormat(context));

		showDigitalClock = prefs.getBoolean("show_digital_clock", true);
		showDigitalClockSec = prefs.getBoolean("show_digital_clock_sec", true);
		showDate = prefs.getBoolean("show_date", true);
		showMonth = prefs.getBoolean("show_month", true);
		showDayOfWeek = prefs.getBoolean("show_day_of_week", true);
		showBattery = prefs.getBoolean("show_battery", true);
		showSecondHand = prefs.getBoolean("show_second_hand", true);

		// The default logo text applies only when the "logo" key was never saved.
		logoText = prefs.getString("logo", "STYLE.SEVEN");


		ttsDoubleTap = prefs.getBoolean("tts_double_tap", true);
		ttsByInterval = prefs.getInt("tts_by_interval", 0);
		keepScreenOn = prefs.getBoolean("keep_screen_on", false);

		topmostOn = prefs.getBoolean("topmost_on", false);
		// topmostSize defaults to 64, and topmostX defaults to -1, meaning no saved place.
		topmostSize = prefs.getInt("topmost_size", 64);
		topmostX = prefs.getInt("topmost_x", -1);
		topmostY = prefs.getInt("topmost_y", 0);

		prefs.getInt("size", 95);
		prefs.getInt("dx", 0);
		prefs.getInt("dy", 0);
	}

	/**
	 * Speaks when this tap comes less than 300 ms after the previous one, e.g. taps at 1000 and
	 * 1250 ms. lastTapTime is renewed on every tap, so a third quick tap speaks again. With
	 * ttsDoubleTap off, taps are not recorded at all.
	 */
	public void handleDoubleTap(Context context)
	{
		if(ttsDoubleTap)
		{
			if (lastTapTime > 0
					&& System.currentTimeMillis() - lastTapTime < 300) {
				speakTime(context);
			}
			lastTapTime = System.currentTimeMillis();
		}
	}

}
