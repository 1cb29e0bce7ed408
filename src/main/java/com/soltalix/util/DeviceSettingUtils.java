package com.soltalix.util;

import android.app.Activity;
import android.provider.Settings;

/**
 * Reads device settings.
 */
public class DeviceSettingUtils {

    /** Whether the system's auto-rotate setting is on. */
    public static boolean isOpenScreenRotate(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
