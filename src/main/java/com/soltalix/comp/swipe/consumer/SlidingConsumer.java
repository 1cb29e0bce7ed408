package com.soltalix.comp.swipe.consumer;

import android.view.View;

import com.soltalix.comp.swipe.SwipeConsumer;

/**
 * Slides a drawer view (a refresh header) down from the top of the wrapper. The wrapped content
 * follows by relativeMoveFactor (0: it stays where it is). Progress is the distance in drawer
 * heights; the drag can go to overSwipeFactor drawer heights.
 */
public class SlidingConsumer extends SwipeConsumer {

    private View drawer;
    private float overSwipeFactor = 1f;
    private boolean locked;
    private SwipeListener listener;

    @Override
    public SlidingConsumer setRelativeMoveFactor(float factor) {
        super.setRelativeMoveFactor(factor);
        return this;
    }

    public void setDrawerView(View drawer) {
        this.drawer = drawer;
        drawer.setVisibility(View.INVISIBLE);
    }

    public void setOverSwipeFactor(float overSwipeFactor) {
        this.overSwipeFactor = overSwipeFactor;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    /** Animates to progress (in drawer heights), then runs end (may be null). */
    public void slideTo(float progress, Runnable end) {
        settle(progress * drawerSize(), end);
    }

    private int drawerSize() {
        return drawer == null ? 0 : drawer.getHeight();
    }

    @Override
    protected boolean canStart() {
        return !locked && drawerSize() > 0;
    }

    @Override
    protected void onStart() {
        if (listener != null) listener.onSwipeStart();
    }

    @Override
    protected float maxDistance() {
        return drawerSize() * overSwipeFactor;
    }

    @Override
    protected void onSwipe(float distance) {
        int size = drawerSize();
        drawer.setVisibility(distance > 0 ? View.VISIBLE : View.INVISIBLE);
        drawer.setTranslationY(Math.min(distance, size) - size);
        wrapper.getContentView().setTranslationY(distance * relativeMoveFactor);
        if (listener != null && !locked) listener.onSwipeProcess(distance / size);
    }

    @Override
    protected void onRelease(float distance) {
        if (listener != null) {
            listener.onSwipeRelease(distance / drawerSize());
        } else {
            slideTo(0, null);
        }
    }

    public interface SwipeListener {
        void onSwipeStart();

        void onSwipeProcess(float progress);

        void onSwipeRelease(float progress);
    }
}
