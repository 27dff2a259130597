package core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The overlay service's notification channel, its notification builder, its start in the
 * foreground and its receiver, for the API levels where ServiceTopmost calls them.
 */
public final class NotificationHelper {

    public static String channelId;

    // the channel id is chosen once, before the first channel is made
    public static void prepareChannel() {
        if (channelId == null) {
            channelId = "topmost";
        }
    }

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder createBuilder(Context context) {
        return new Notification.Builder(context, channelId).setSmallIcon(android.R.drawable.ic_lock_idle_alarm);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
