/*
 * On each observed change, when DeviceSettingUtils reports screen rotation off, pins the activity
 * to the sensor-driven form of its current portrait or landscape orientation. When rotation is on,
 * or the configuration is neither, the request is left alone.
 */
package com.soltalix.comp.helper.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;

import com.soltalix.util.DeviceSettingUtils;

public class SettingChangeContentObserver extends ContentObserver {
    private Activity mActivity;

    public SettingChangeContentObserver(Activity activity) {
        // new Handler() binds to the constructing thread's Looper, so this must be built on a
        // Looper thread, where onChange then runs.
        super(new Handler());
        mActivity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (!DeviceSettingUtils.isOpenScreenRotate(mActivity)) {
            int orientationOld = mActivity.getResources().getConfiguration().orientation;
            if (orientationOld == Configuration.ORIENTATION_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientationOld == Configuration.ORIENTATION_PORTRAIT) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }
}
