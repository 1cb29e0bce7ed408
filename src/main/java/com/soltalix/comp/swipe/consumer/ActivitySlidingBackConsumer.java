package com.soltalix.comp.swipe.consumer;

import android.app.Activity;

import com.soltalix.comp.swipe.SwipeConsumer;

/**
 * Swipe back: the window content follows the finger to the right; let go past a third of the
 * width and the activity finishes, else the content slides back.
 */
public class ActivitySlidingBackConsumer extends SwipeConsumer {

    private final Activity activity;

    public ActivitySlidingBackConsumer(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected float maxDistance() {
        return wrapper.getWidth();
    }

    @Override
    protected void onSwipe(float distance) {
        wrapper.getContentView().setTranslationX(distance);
    }

    @Override
    protected void onRelease(float distance) {
        if (distance > wrapper.getWidth() / 3f) {
            settle(wrapper.getWidth(), () -> {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            });
        } else {
            settle(0, null);
        }
    }
}
