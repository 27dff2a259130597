package core;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import style_7.animatedanalogclock_7.R;
import style_7.animatedanalogclock_7.ServiceTopmost;
import style_7.animatedanalogclock_7.SetTopmost;

/**
 * Saves "topmost_on", enables the size controls to match, and starts or stops the overlay clock.
 */
public class SwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SetTopmost activity;

    public SwitchListener(SetTopmost activity, int unused) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("topmost_on", isChecked).apply();
        activity.sizeSeekBar.setEnabled(isChecked);
        activity.findViewById(R.id.tv_size).setEnabled(isChecked);
        ServiceTopmost.startOrStop(activity);
    }
}
