package com.soltalix.util;

import android.view.View;

/**
 * Tab zoom: zoomIn grows the view to `scale`, otherwise it shrinks back to normal size.
 */
public class AnimTools {

    public static void zoomAmin(View view, boolean zoomIn, float scale) {
        float target = zoomIn ? scale : 1f;
        view.animate().scaleX(target).scaleY(target).setDuration(200).start();
    }
}
