/*
 * Subclasses supply the largest distance and what a distance means on screen. handleTouch follows
 * one gesture from down to up and picks the direction once the finger passes the slop. It feeds
 * clamped distances through swipeTo to onSwipe, then hands the last distance to onRelease.
 * Subclasses return to a rest point with settle, which animates the distance through the same
 * swipeTo path. The wrapper must be attached through onAttach before any touch arrives, because
 * the slop and scroll checks read it.
 */
package com.soltalix.comp.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Turns drags on a SmartSwipe.Wrapper into a swipe distance (px, from 0 to maxDistance) in the
 * enabled direction: rightwards from the left, or downwards from the top. A drag starts only where
 * the touched child cannot scroll that way itself.
 */
public abstract class SwipeConsumer {

    protected SmartSwipe.Wrapper wrapper;
    /**
     * Share of the swipe distance that subclasses read for moving the wrapped content; 0.5 moves
     * it half as far as the drag.
     */
    protected float relativeMoveFactor = 0.5f;
    /**
     * Current swipe in px, kept between gestures so a new drag or a settle continues from it.
     */
    protected float distance;
    private float sensitivity = 1f;
    private boolean disableSwipeOnSettling;
    private boolean left, top;
    private boolean dragging;
    /**
     * start is the touch coordinate that maps to distance 0 for the current drag.
     */
    private float downX, downY, start;
    private ValueAnimator settler;

    public SwipeConsumer setRelativeMoveFactor(float factor) {
        relativeMoveFactor = factor;
        return this;
    }

    public SwipeConsumer setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    public SwipeConsumer setDisableSwipeOnSettling(boolean disable) {
        disableSwipeOnSettling = disable;
        return this;
    }

    public SwipeConsumer enableLeft() {
        left = true;
        return this;
    }

    public SwipeConsumer enableTop() {
        top = true;
        return this;
    }

    protected void onAttach(SmartSwipe.Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    protected boolean canStart() {
        return true;
    }

    protected abstract float maxDistance();

    protected abstract void onSwipe(float distance);

    protected abstract void onRelease(float distance);

    protected void onStart() {
    }

    boolean handleTouch(MotionEvent ev, boolean intercepting) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return !intercepting;
            case MotionEvent.ACTION_MOVE:
                // While disableSwipeOnSettling is set, no drag can begin during a running settle.
                if (!dragging && !(disableSwipeOnSettling && settler != null && settler.isRunning())) {
                    float dx = ev.getX() - downX, dy = ev.getY() - downY;
                    // Higher sensitivity shrinks the slop: a 24 px system slop at sensitivity 2
                    // becomes 12 px.
                    float slop = ViewConfiguration.get(wrapper.getContext()).getScaledTouchSlop() / sensitivity;
                    // Only rightward or downward moves count, and the move must lean more along
                    // that axis than across it: dx 30 and dy 10 with a slop of 12 is horizontal.
                    boolean horizontal = left && dx > slop && dx > Math.abs(dy);
                    boolean vertical = top && dy > slop && dy > Math.abs(dx);
                    if ((horizontal || vertical) && canStart()
                            && !canScroll(wrapper.getContentView(), horizontal, downX, downY)) {
                        if (settler != null) settler.cancel();
                        dragging = true;
                        // Anchoring at the current distance lets a drag caught mid-settle carry
                        // on: distance 100 at y 300 gives start 200, so y 350 means 150.
                        start = (left ? ev.getX() : ev.getY()) - distance;
                        // Keeps ancestors from taking over the gesture once this drag has begun.
                        if (wrapper.getParent() != null) wrapper.getParent().requestDisallowInterceptTouchEvent(true);
                        onStart();
                    }
                }
                // During interception a drag can start, but the distance only moves on the
                // non-intercepting path.
                if (dragging && !intercepting) {
                    float d = (left ? ev.getX() : ev.getY()) - start;
                    // Clamped to 0..maxDistance, so dragging back past the start stops at 0.
                    swipeTo(Math.max(0, Math.min(d, maxDistance())));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The subclass decides where to settle from the last distance.
                    onRelease(distance);
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    protected void swipeTo(float d) {
        distance = d;
        onSwipe(d);
    }

    /** Animates the distance to target, then runs end (may be null). */
    protected void settle(float target, final Runnable end) {
        if (settler != null) settler.cancel();
        settler = ValueAnimator.ofFloat(distance, target);
        settler.setDuration(250);
        // Each frame goes through swipeTo, so onSwipe sees animated values the same way as dragged
        // ones.
        settler.addUpdateListener(a -> swipeTo((float) a.getAnimatedValue()));
        settler.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an animator also ends it, so end also runs when a settle is cut short
                // by a new drag or a new settle.
                if (end != null) end.run();
            }
        });
        settler.start();
    }

    private static boolean canScroll(View v, boolean horizontal, float x, float y) {
        // Only the backward direction (-1: up or left) is tested, so a pull starts only when the
        // content already sits at its top or left edge.
        if (horizontal ? v.canScrollHorizontally(-1) : v.canScrollVertically(-1)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // The point plus v's scroll gives content coordinates; each hit child then gets the
            // point shifted by its own left and top.
            float lx = x + v.getScrollX(), ly = y + v.getScrollY();
            // Children are walked from last to first, which is the order from topmost drawn
            // downwards.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && lx >= child.getLeft() && lx < child.getRight()
                        && ly >= child.getTop() && ly < child.getBottom()
                        && canScroll(child, horizontal, lx - child.getLeft(), ly - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }
}
