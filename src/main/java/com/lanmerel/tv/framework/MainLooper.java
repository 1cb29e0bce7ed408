/*
 * Posts runnables to one Handler on the main looper, so they run on the main thread in post order;
 * delayed posts and removal go through the same handler.
 */
package com.lanmerel.tv.framework;

import android.os.Handler;
import android.os.Looper;

import com.lanmerel.tv.pay.utils.WeakReferenceHandler;

/**
 * Runs work on the main thread from anywhere.
 */
public final class MainLooper {

    private static final Handler HANDLER = new WeakReferenceHandler(Looper.getMainLooper());

    private MainLooper() {
    }

    public static void post_(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed_(Runnable runnable, long delayMs) {
        HANDLER.postDelayed(runnable, delayMs);
    }

    /**
     * Removes only pending posts of this same Runnable object.
     */
    public static void removeCallbacks_(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
