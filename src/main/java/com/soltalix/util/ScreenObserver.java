/*
 * Registers itself for three screen broadcasts when startObserver is called and forwards each one
 * to the listener stored at that moment. stopObserver unregisters the receiver, so a start must
 * come before each stop.
 */
package com.soltalix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Reports screen on, screen off and unlock (user present) to a listener.
 */
public class ScreenObserver extends BroadcastReceiver {

    private final Context context;
    /**
     * The listener is replaced on every startObserver, and onReceive calls it without a null
     * check, so it has to be set before any broadcast arrives.
     */
    private ScreenStateListener listener;

    public ScreenObserver(Context context) {
        this.context = context;
    }

    public void startObserver(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // From API 33, a receiver registered at runtime must say whether it is exported, so these
        // system broadcasts are registered with the exported flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void stopObserver() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.onUserPresent();
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
