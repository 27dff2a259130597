package core;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CompoundButton;

import style_7.animatedanalogclock_7.R;
import style_7.animatedanalogclock_7.ServiceTopmost;
import style_7.animatedanalogclock_7.SetTopmost;

/**
 * Saves "topmost_on", enables the size controls to match, and starts or stops the overlay clock;
 * without the overlay permission the switch goes back off and the permission screen opens.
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
        // startOrStop turns "topmost_on" back off without the overlay permission: show it, and ask
        boolean on = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("topmost_on", false);
        button.setChecked(on);
        if (isChecked && !on) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
