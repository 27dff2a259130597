/*
 * Writes the slider's value to default shared preferences on every change, whether or not the user
 * caused it; the tracking callbacks do nothing.
 */
package core;

import android.preference.PreferenceManager;
import android.widget.SeekBar;

import style_7.animatedanalogclock_7.SetTopmost;

/**
 * Saves the overlay size in dp: the slider's 0..208 is 48..256.
 */
public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final SetTopmost activity;

    public SizeSeekListener(SetTopmost activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The offset sets the floor, e.g. progress 0 stores 48 and 100 stores 148.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("topmost_size", progress + 48).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
