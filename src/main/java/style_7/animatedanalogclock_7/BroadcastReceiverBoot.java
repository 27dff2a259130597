package style_7.animatedanalogclock_7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverBoot extends BroadcastReceiver {

    /**
     * Brings the overlay clock back after a reboot when "topmost_on" is set.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        ServiceTopmost.startOrStop(context);
    }
}
