package com.soltalix.util;

/**
 * Lets a click through only when the previous one let through is at least a second old.
 */
public class PreventDoubleClickUtil {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    public static boolean noDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) return false;
        lastClickTime = now;
        return true;
    }
}
