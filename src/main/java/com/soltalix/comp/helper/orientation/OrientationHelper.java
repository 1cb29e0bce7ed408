/*
 * Watches the device's physical rotation through an OrientationEventListener that is switched on
 * as soon as the helper is built, and passes each reading, together with the system auto-rotate
 * setting, to the caller's callback. After setFormUser marks a hand-picked orientation, readings
 * taken while auto-rotate is on are held back. They stay held back until the device is turned into
 * the same family, portrait or landscape, that was picked, which clears the mark. Static helpers
 * ask an activity for sensor-driven landscape, portrait or free rotation, and log instead of
 * throwing if the request is rejected.
 */
package com.soltalix.comp.helper.orientation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

public class OrientationHelper {

    private static final String TAG = "OrientationHelper";
    private OrientationEventListener mOrientationEventListener;
    private MOrientationEventListener mEventListener;
    /**
     * Held weakly, so the helper by itself does not keep the activity alive; it is read only in
     * init, and if the activity is already gone no listener is built.
     */
    private WeakReference<Activity> mReference;
    /**
     * Mirrors only the last setEnable argument, so it starts false even though init already
     * enables the listener.
     */
    private boolean mEnable;
    /**
     * While true and auto-rotate is on, readings are held back from the callback until the device
     * reaches the family chosen by formUserLandscape.
     */
    private boolean formUser;
    private boolean formUserLandscape;

    public OrientationHelper(Activity activity, MOrientationEventListener listener) {
        mReference = new WeakReference<>(activity);
        mEventListener = listener;
        init();
    }

    private void init() {
        final Activity activity = mReference.get();
        if (activity == null) {
            return;
        }
        final Context context = activity.getApplicationContext();

        mOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                Log.e(TAG, " orientation : " + orientation);
                //自动旋屏的状态
                boolean isAutoRotateOn = isAutoRotateOn(context);
                if (isAutoRotateOn && formUser) {
                    //旋屏下用户操作状态恢复
                    Log.e(TAG, "自动旋屏下用户操作状态");
                    int value = transformOrientation(orientation);
                    // For example, 355 degrees maps to 0; with a portrait choice that clears
                    // formUser, but this reading is still not forwarded, only the ones after it.
                    if ((value == 0 || value == 180) && !formUserLandscape) {
                        formUser = false;
                        Log.e(TAG, "恢复竖屏用户操作状态");
                    }
                    if ((value == 270 || value == 90) && formUserLandscape) {
                        formUser = false;
                        Log.e(TAG, "恢复横屏用户操作状态");
                    }
                } else if (mEventListener != null) {
                    mEventListener.onOrientationChanged(orientation, isAutoRotateOn);
                }

            }

        };

        mOrientationEventListener.enable();
    }

    /**
     * ACCELEROMETER_ROTATION is 1 when auto-rotate is on; a missing value reads as 0, which counts
     * as off.
     */
    public static boolean isAutoRotateOn(Context context) {
        return (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0)) == 1;
    }

    public static void landscapeLock(Activity activity) {
        setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void portraitLock(Activity activity) {
        setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    public static void rotateWithSystem(Activity activity) {
        setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * If the activity rejects the request with IllegalStateException, the error is logged and the
     * orientation stays as it was.
     */
    public static void setRequestedOrientation(Activity activity, int requestedOrientation) {
        try {
            activity.setRequestedOrientation(requestedOrientation);
        } catch (IllegalStateException e) {
            Log.e(TAG, "setRequestedOrientation exception : " + e.getMessage());
        }
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public void setFormUser(boolean formUser, boolean formUserLandscape) {

        this.formUser = formUser;
        this.formUserLandscape = formUserLandscape;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public interface MOrientationEventListener {
        /**
         * @param orientation 物理角度
         * @param auto        旋屏状态
         */
        void onOrientationChanged(int orientation, boolean auto);
    }

    /**
     * Snaps a degree reading to 0, 90, 180 or 270 when it lies strictly within 10 degrees of that
     * angle, otherwise returns -1; for example 85 gives 90, while 80 and 350 give -1.
     */
    private int transformOrientation(int orientation) {
        if (orientation > 350 || orientation < 10) {
            return 0;
        } else if (orientation > 80 && orientation < 100) {
            return 90;
        } else if (orientation > 170 && orientation < 190) {
            return 180;
        } else if (orientation > 260 && orientation < 280) {
            return 270;
        } else {
            return -1;
        }
    }

}
