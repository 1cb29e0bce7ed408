/*
 * Listens to the orientation sensor for one activity and requests portrait or one of the two
 * landscapes when the device is held near that angle. A static field keeps the newest helper: the
 * constructor disables the previous one and enables itself, and a finishing activity disables its
 * own. The two lock flags stop sensor-driven changes until they are cleared.
 */
package com.soltalix.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns the activity with the device: held upright it goes portrait, held sideways landscape.
 * A land lock keeps the current landscape, a port lock forces portrait; either is lifted by
 * passing false, which restarts the sensor. Only the newest helper listens.
 */
public class MySensorHelper extends OrientationEventListener {

    /**
     * The one helper that listens; creating another disables this one first.
     */
    private static MySensorHelper current;
    private final Activity activity;
    private boolean landLock;
    private boolean portLock;

    public MySensorHelper(Activity activity) {
        super(activity);
        this.activity = activity;
        if (current != null) current.disable();
        current = this;
        enable();
    }

    public void setLandLock(boolean lock) {
        landLock = lock;
        if (lock) {
            // Keeps reverse landscape when it is already requested; any other request becomes
            // normal landscape.
            activity.setRequestedOrientation(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // Sensor updates are turned back on; with the lock cleared, the next reading sets the
            // orientation.
            enable();
        }
    }

    public void setPortLock(boolean lock) {
        portLock = lock;
        if (lock) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            enable();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // A finishing activity stops the listener and clears the static reference, so the helper
        // no longer holds the screen.
        if (activity.isFinishing()) {
            disable();
            if (current == this) current = null;
            return;
        }
        if (orientation == ORIENTATION_UNKNOWN || landLock || portLock) return;
        int requested;
        // Only readings within 10 degrees of upright or sideways count. Between them, as at 45,
        // nothing changes, so small tilts near a boundary do not flip the screen.
        if (orientation >= 350 || orientation <= 10) {
            requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation >= 80 && orientation <= 100) {
            // A reading of 90 maps to reverse landscape, and 270 to landscape.
            requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation >= 260 && orientation <= 280) {
            requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        // Set only on change, so each reading within a range does not repeat the request.
        if (activity.getRequestedOrientation() != requested) activity.setRequestedOrientation(requested);
    }
}
