/*
 * Wraps one WindowManager.LayoutParams that FloatWindowManager and FloatWindow use as it is. The
 * constructor sets it up as a translucent, wrap-content, centred window of the given type. Setters
 * change that shared object directly and return this.
 */
package com.lanmerel.tv.framework.window;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Place, size and kind of a float window. x and y are offsets from the edges that the gravity
 * names.
 */
public class FloatWindowParams {

    public enum Mode {
        /**
         * Takes touches and keys.
         */
        WRAP_CONTENT_TOUCHABLE,
        /**
         * Only shows; touches and keys go to the window below.
         */
        WRAP_CONTENT_NOT_TOUCHABLE
    }

    final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public FloatWindowParams(Mode mode, boolean layoutNoLimits, int windowType) {
        layoutParams.type = windowType;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind, while the
        // window keeps taking its own touches and focus; the other mode makes it neither touchable
        // nor focusable.
        layoutParams.flags = mode == Mode.WRAP_CONTENT_TOUCHABLE
                ? WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                : WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so x and y may place
        // it partly off screen.
        if (layoutNoLimits) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
    }

    public FloatWindowParams setGravity(int gravity) {
        layoutParams.gravity = gravity;
        return this;
    }

    public FloatWindowParams setWidth(int width) {
        layoutParams.width = width;
        return this;
    }

    public FloatWindowParams setHeight(int height) {
        layoutParams.height = height;
        return this;
    }

    public FloatWindowParams setX(int x) {
        layoutParams.x = x;
        return this;
    }

    public FloatWindowParams setY(int y) {
        layoutParams.y = y;
        return this;
    }

    public FloatWindowParams setWindowAnimation(int styleRes) {
        layoutParams.windowAnimations = styleRes;
        return this;
    }
}
