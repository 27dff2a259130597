/*
 * Runs a floating clock window drawn over other apps, as a foreground service on API 26+.
 * startOrStop reads "topmost_on" and starts or stops the service; when overlay permission is
 * missing, it switches that preference off instead. onCreate builds the notification and window
 * parameters from the ClockFace theme, adds the overlay view, attaches the touch, gesture and
 * layout-change handlers, registers a screen and time receiver, and posts positionUpdater.
 * onDestroy unregisters these, saves the window position to "topmost_x"/"topmost_y" and removes
 * the view. The public fields are shared with the helper objects that are constructed with this
 * service.
 */
package style_7.animatedanalogclock_7;

import compat.ForegroundHelper;

import app.clock.ClockFace;
import core.DoubleTapHandler;
import core.GestureHandler;
import core.NotificationHelper;
import core.TopmostReceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import tasks.PositionUpdater;

import touch.TouchHandler;

import listeners.LayoutChangeHandler;

public class ServiceTopmost extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set true in onCreate and false in onDestroy; startOrStop reads it to avoid starting a
     * service that is already running in this process.
     */
    public static boolean running;

    public final Handler handler = new Handler();

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * service.
     */
    public final TopmostReceiver screenReceiver = new TopmostReceiver(this, 1);
    public WindowManager windowManager;
    public FrameLayout overlayView;
    public WindowManager.LayoutParams layoutParams;
    public GestureDetector gestureDetector;
    public Notification.Builder notificationBuilder;
    public int touchDownY;
    public int touchDownX;

    public int touchStartX;
    public int touchStartY;
    /**
     * Captured once in onCreate; clampToScreen measures the window position against these values.
     */
    public int screenWidth;
    public int screenHeight;
    public ClockFace clock;
    /**
     * Posted to handler at the end of onCreate and removed in onDestroy.
     */
    public final PositionUpdater positionUpdater = new PositionUpdater(17, this);

    public static void startOrStop(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // if the topmost clock is enabled
        if (prefs.getBoolean("topmost_on", false)) {
            if (!running) {
                // allow service start
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // The overlay permission check applies only above API 22. Without it, the
                    // preference is turned off and nothing is started.
                    if (!Settings.canDrawOverlays(context)) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("topmost_on", false).apply();
                        return;
                    }
                }

                // start service
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26+ goes through the foreground-start path, and onCreate then calls
                    // startForeground on those versions.
                    NotificationHelper.startForegroundService(context, new Intent(context, ServiceTopmost.class));
                } else {
                    context.startService(new Intent(context, ServiceTopmost.class));
                }
            }
        } else {
            // stop service
            context.stopService(new Intent(context, ServiceTopmost.class));
        }
    }

    /**
     * Keeps the window's top-left corner inside the screen. Example: screen 1080 wide, window 200,
     * x 950 becomes 880, and x −30 becomes 0. The min step runs last, so a window wider than the
     * screen ends up with a negative x.
     */
    public final void clampToScreen() {
        layoutParams.x = Math.max(0, layoutParams.x);
        layoutParams.y = Math.max(0, layoutParams.y);
        layoutParams.x = Math.min(screenWidth - layoutParams.width, layoutParams.x);
        layoutParams.y = Math.min(screenHeight - layoutParams.height, layoutParams.y);
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        running = true;

        // register changes receiver
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // notification channel
            NotificationHelper.prepareChannel();
            NotificationChannel notificationChannel = NotificationHelper.createChannel(getString(R.string.topmost_clock));
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            // notification builder
            notificationBuilder = NotificationHelper.createBuilder(this);
        } else {
            notificationBuilder = new Notification.Builder(this);
        }

        notificationBuilder.setContentText(getString(R.string.topmost_clock));

        // start foreground and show the static notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Notification notification = notificationBuilder.build();
            // API 34+ starts the foreground through ForegroundHelper; API 26 to 33 use
            // notification id 5 directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ForegroundHelper.startForeground(this, notification);
            } else {
                startForeground(5, notification);
            }
        }

        // parameters
        final int overlay;
        // TYPE_APPLICATION_OVERLAY replaces TYPE_SYSTEM_ALERT from API 26. FLAG_NOT_FOCUSABLE
        // leaves key input to the app underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            overlay = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            overlay = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, overlay, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // get dimensions
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        // inflate the overlay view
        overlayView = (FrameLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.topmost, null);

        // init the clock
        clock = new ClockFace();
        clock.theme.loadPreferences(this);

        // set position & size
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = clock.theme.topmostX;
        layoutParams.y = clock.theme.topmostY;
        // The theme size is in dp. Example: 64 dp at density 3.0 gives a 192-pixel square window.
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, clock.theme.topmostSize, getResources().getDisplayMetrics()));
        layoutParams.width = size;
        layoutParams.height = size;
        // An x of −1 puts the window flush against the right edge; the clamp below then settles
        // any other out-of-range value.
        if (layoutParams.x == -1) {
            layoutParams.x = screenWidth - size;
        }
        // Clamping before addView means the window first appears fully on screen.
        clampToScreen();

        // show the overlay view
        windowManager.addView(overlayView, layoutParams);

        // drag it effect - attach touch listener
        overlayView.setOnTouchListener(new TouchHandler(1, this));

        // catch size changed
        overlayView.findViewById(R.id.fl_dummy).addOnLayoutChangeListener(new LayoutChangeHandler(5, this));

        // register screen on receiver
        final IntentFilter screenIntentFilter = new IntentFilter();
        // Screen on/off, time, time-zone and configuration changes all go to the same receiver.
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        screenIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        screenIntentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // API 34+ registers through NotificationHelper; older versions use the plain two-argument
        // registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NotificationHelper.registerReceiver(this, screenReceiver, screenIntentFilter);
        } else {
            registerReceiver(screenReceiver, screenIntentFilter);
        }

        // init gesture detector
        gestureDetector = new GestureDetector(this.getApplicationContext(), new GestureHandler(1, this));
        // Double taps go to their own handler, on top of the general gesture handler.
        gestureDetector.setOnDoubleTapListener(new DoubleTapHandler(1, this));

        // position updater
        handler.post(positionUpdater);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;

        // release screen on receiver
        unregisterReceiver(screenReceiver);

        // position updater
        handler.removeCallbacks(positionUpdater);

        // save the position
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener is removed before the position is written; otherwise the
        // "topmost_x"/"topmost_y" writes would reach onSharedPreferenceChanged and reload the
        // theme on a service being destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        prefs.edit().putInt("topmost_x", layoutParams.x).putInt("topmost_y", layoutParams.y).apply();

        // release overlay view
        if (windowManager != null && overlayView != null) {
            // The view is removed only if both the window manager and the view were set up.
            windowManager.removeView(overlayView);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {

        if (key.equals("topmost_size")) {
            // Size falls back to 64 dp; the new pixel size is applied to both sides, clamped again
            // and pushed to the live window with updateViewLayout.
            int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sharedPreferences.getInt("topmost_size", 64), getResources().getDisplayMetrics()));
            layoutParams.width = size;
            layoutParams.height = size;

            // update position
            clampToScreen();
            windowManager.updateViewLayout(overlayView, layoutParams);
        } else {
            // Any other key reloads the whole theme and rebuilds every layer's drawable. The
            // indices match the hand and cap order used elsewhere: 2 second, 1 minute, 0 hour; cap
            // 1 for the second hand, cap 0 for the main cap.
            clock.theme.loadPreferences(this);
            clock.refreshVisibility();
            clock.clearElementStates();

            // refresh the dial
            clock.dialView.setBackgroundDrawable(clock.createBackgroundDrawable(getResources()));

            // refresh the second
            clock.secondHandView.setBackgroundDrawable(clock.createHandImageDrawable(2, getResources(), clock.theme, false));

            // refresh the min
            clock.minuteHandView.setBackgroundDrawable(clock.createHandImageDrawable(1, getResources(), clock.theme, false));

            // refresh the hour
            clock.hourHandView.setBackgroundDrawable(clock.createHandImageDrawable(0, getResources(), clock.theme, false));

            // refresh the center overlays
            clock.secondCapView.setBackgroundDrawable(clock.createCapDrawable(1, getResources(), clock.theme, false));
            clock.capView.setBackgroundDrawable(clock.createCapDrawable(0, getResources(), clock.theme, false));
        }
    }
}
