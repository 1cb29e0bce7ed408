/*
 * Keeps a single overlay window for the app in a static instance. Builder collects the view, size,
 * position and move settings, build() destroys any earlier window and creates the new one, and
 * get() hands it out until destroy() or a show() without overlay permission clears it. The window
 * is attached to the WindowManager only on the first permitted show(). Its LayoutParams are shared
 * with the framework superclass of Frame and rewritten by moveTo during the edge slide, while
 * hide() only makes it invisible and remove() detaches it.
 */
package com.soltalix.util.floatUtil;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * The one floating window of the app, over every screen: built with with(..)...build(), then
 * reached through get() until destroy(). It can be dragged; with move type 3 it slides to the
 * nearer side edge when let go.
 */
public class FloatWindow {
    /**
     * The moveType value that turns on the edge slide after a drag; any other value, including the
     * Builder's default 0, leaves the window where it is dropped.
     */
    private static final int MOVE_SLIDE = 3;

    private static FloatWindow sInstance;

    private final Builder builder;
    private final WindowManager windowManager;
    /**
     * One params object is shared with Frame's superclass and with moveTo, so position changes
     * made by either land in the same window layout.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final Frame frame;
    /**
     * True from the first addView until remove; moveTo and remove check it so WindowManager is
     * only asked about a view it holds.
     */
    private boolean added;

    private FloatWindow(Builder builder) {
        this.builder = builder;
        // This has to be set before Frame is built, because the Frame constructor hands
        // windowManager and params to its superclass.
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events keep going to the screen underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // START|TOP makes x and y offsets from the top-left corner of the screen.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = builder.width;
        params.height = builder.height;
        params.x = builder.x;
        params.y = builder.y;
        frame = new Frame(builder.context);
        frame.addView(builder.view);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static FloatWindow get() {
        return sInstance;
    }

    public static void destroy() {
        if (sInstance != null) {
            sInstance.remove();
            sInstance = null;
        }
    }

    public View getView() {
        return builder.view;
    }

    /**
     * Needs the overlay permission; without it the settings page that grants it opens, and this
     * window, never shown, is no longer the one window.
     */
    public void show() {
        Context context = builder.context;
        if (!Settings.canDrawOverlays(context)) {
            destroy();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // After the first call, show() only changes visibility, because adding the same frame a
        // second time would throw.
        if (!added) {
            windowManager.addView(frame, params);
            added = true;
        }
        frame.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the window attached, so show() brings it back without adding it again.
        frame.setVisibility(View.INVISIBLE);
    }

    private void remove() {
        if (added) {
            windowManager.removeViewImmediate(frame);
            // Detaching the caller's view lets a later build() put the same view into a new Frame,
            // since a view that still has a parent cannot be added elsewhere.
            frame.removeAllViews();
            added = false;
        }
    }

    private void moveTo(int x, int y) {
        params.x = x;
        params.y = y;
        // Before the window is added only params changes, and the next show() adds the window at
        // that position.
        if (added) {
            windowManager.updateViewLayout(frame, params);
        }
    }

    /** Holds the view; a drag moves the window (the framework's FloatWindow does it). */
    private class Frame extends com.lanmerel.tv.framework.window.FloatWindow {

        Frame(Context context) {
            super(context, windowManager, params);
            dragEnable = true;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            // Only the end of the gesture starts the slide, and the event is still passed on to
            // the framework's handler afterwards.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && builder.moveType == MOVE_SLIDE) {
                slideToEdge();
            }
            return super.onTouchEvent(event);
        }

        private void slideToEdge() {
            int screen = getResources().getDisplayMetrics().widthPixels;
            // The nearer edge is picked from the window's centre. With a 1920-pixel screen and a
            // 400-pixel window at x 600, the centre 800 is left of 960, so the end is 0; at x 1000
            // the centre 1200 gives an end of 1920 - 400 = 1520.
            int end = params.x + getWidth() / 2 < screen / 2 ? 0 : screen - getWidth();
            // duration stays 0 unless setMoveStyle was called, and then the slide ends almost at
            // once.
            ValueAnimator animator = ValueAnimator.ofInt(params.x, end).setDuration(builder.duration);
            if (builder.interpolator != null) {
                animator.setInterpolator(builder.interpolator);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each animation frame changes only x; y keeps its current value.
                    moveTo((Integer) animation.getAnimatedValue(), params.y);
                }
            });
            animator.start();
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        /**
         * WRAP_CONTENT sizes the window to its view unless setWidth or setHeight replaces it; x
         * and y default to 0, the top-left corner.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType;
        private long duration;
        private TimeInterpolator interpolator;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** The window shows over every screen, so there is no screen filter to set. */
        public Builder setFilter(boolean filter) {
            return this;
        }

        /** 1 on-demand, 2 VR, 3 live: the window is the same for each. */
        public Builder setPlayerType(int playerType) {
            return this;
        }

        /** Replaces any window built before. */
        public void build() {
            // destroy() detaches the previous window before the new one is stored, so this class
            // keeps at most one overlay on screen.
            destroy();
            sInstance = new FloatWindow(this);
        }
    }
}
