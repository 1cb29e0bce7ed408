// Stand-in for GSYVideoPlayer (not served): keeps player state, position and duration and fires its callbacks; it decodes nothing.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

// Turns the activity between portrait and landscape: on request, or with the device while enabled.
public class OrientationUtils {
    private final Activity activity;
    private final GSYBaseVideoPlayer player;
    private OrientationEventListener listener;
    private boolean landscape;
    private boolean rotateWithSystem = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        listener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int angle) {
                if (angle == ORIENTATION_UNKNOWN || (rotateWithSystem && !systemAutoRotate())) {
                    return;
                }
                boolean toLandscape = (angle > 60 && angle < 120) || (angle > 240 && angle < 300);
                boolean toPortrait = angle < 30 || angle > 330;
                if ((toLandscape && !landscape) || (toPortrait && landscape)) {
                    toggleFullscreen();
                }
            }
        };
        // The listener stays off until setEnable(true) is called. The library's constructor turns
        // it on, so there a new instance follows the device at once.
        listener.disable();
    }

    private boolean systemAutoRotate() {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public void setEnable(boolean enable) {
        if (listener == null) {
            return;
        }
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    public void toggleFullscreen() {
        landscape = !landscape;
        // Both landscape angle ranges ask for plain landscape in this stub. The library asks for
        // reverse landscape for one of them.
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (player != null && player.getFullscreenButton() != null) {
            player.getFullscreenButton().setImageResource(landscape ? player.getShrinkImageRes() : player.getEnlargeImageRes());
        }
    }

    // Back to portrait; answers how long to wait for the turn before the layout is restored (ms).
    public int backToProtVideo() {
        if (!landscape) {
            return 0;
        }
        toggleFullscreen();
        return 500;
    }

    public void releaseListener() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }
}
