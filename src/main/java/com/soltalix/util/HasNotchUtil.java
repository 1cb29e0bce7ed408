package com.soltalix.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Whether the screen has a notch (display cutout), as reported for the activity's window.
 */
public class HasNotchUtil {

    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
