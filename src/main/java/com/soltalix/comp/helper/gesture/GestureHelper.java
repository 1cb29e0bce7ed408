/*
 * Feeds every touch event to an Android GestureDetector whose listener, Detected, maps taps and
 * scroll steps onto the OnGestureDetectListener. The axis field is shared: Detected's onDown
 * clears it, and the first scroll step of a gesture sets it. onTouchEvent clears it again on up or
 * cancel and then reports onActionUp. The caller must pass the whole event stream, down included,
 * for the axis to reset and for scrolls to be detected.
 */
package com.soltalix.comp.helper.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches on a player into taps and swipes. A swipe keeps the axis it started on; each
 * step reports the distance moved since the last one (positive to the left and upwards).
 */
public class GestureHelper {

    public interface OnGestureDetectListener {
        void onSingleClickUpEvent();

        void onLeft(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onRight(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onUp(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onDown(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onActionUp(MotionEvent e);
    }

    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 2;

    private final GestureDetector detector;
    private final OnGestureDetectListener listener;
    /**
     * Holds the axis chosen by the first scroll step of the current gesture, or NONE between
     * gestures.
     */
    private int axis = NONE;

    public GestureHelper(Context context, OnGestureDetectListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new Detected());
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Runs after the detector has seen the event, so a tap's onSingleClickUpEvent arrives
        // before onActionUp.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            axis = NONE;
            listener.onActionUp(event);
        }
        return handled;
    }

    /** A press that the caller hands over on its own (the VR view keeps the moves). */
    public boolean onDown(MotionEvent e) {
        return onTouchEvent(e);
    }

    private class Detected extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            axis = NONE;
            // Returning true claims the gesture, which the detector needs in order to go on
            // reporting scrolls and taps.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            listener.onSingleClickUpEvent();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (axis == NONE) {
                // The larger component of the first step decides: distanceX -12 with distanceY 5
                // locks the horizontal axis, and later steps stay horizontal even when they move
                // mostly vertically.
                axis = Math.abs(distanceX) > Math.abs(distanceY) ? HORIZONTAL : VERTICAL;
            }
            if (axis == HORIZONTAL) {
                // GestureDetector distances are the previous position minus the current one, so a
                // positive distanceX means the finger moved left and a positive distanceY means it
                // moved up.
                if (distanceX > 0) {
                    listener.onLeft(e1, e2, distanceX, distanceY);
                } else {
                    listener.onRight(e1, e2, distanceX, distanceY);
                }
            } else if (distanceY > 0) {
                listener.onUp(e1, e2, distanceX, distanceY);
            } else {
                listener.onDown(e1, e2, distanceX, distanceY);
            }
            return true;
        }
    }
}
