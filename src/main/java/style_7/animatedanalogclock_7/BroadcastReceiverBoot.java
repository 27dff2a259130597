package style_7.animatedanalogclock_7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverBoot extends BroadcastReceiver {

    /**
     * onReceive is empty, so a delivered broadcast triggers nothing.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {}
}
