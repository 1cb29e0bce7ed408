package com.soltalix.util;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * GSYVideoPlayer's orientation helper (rotate with the device, toggle full screen), under the
 * name VarietyVideoActivity uses.
 */
public class OrientationUtils extends com.shuyu.gsyvideoplayer.utils.OrientationUtils {

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        super(activity, player);
    }
}
