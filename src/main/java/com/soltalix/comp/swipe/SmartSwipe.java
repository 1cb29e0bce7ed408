/*
 * Inserts a FrameLayout Wrapper in place of a view so that one SwipeConsumer can see and take its
 * touch events. wrap moves the view's slot, meaning its index and layout params, over to the
 * wrapper and puts the view inside it, filling it. Wrapping twice returns the existing wrapper.
 * The Wrapper forwards both intercept and touch calls to the consumer's handleTouch, told apart by
 * a boolean.
 */
package com.soltalix.comp.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a view (or an activity's whole window content) into a Wrapper that hands its touches to a
 * SwipeConsumer.
 */
public class SmartSwipe {

    public static Wrapper wrap(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child holds the window content, so that child is what gets
        // wrapped.
        return wrap(decor.getChildAt(0));
    }

    public static Wrapper wrap(View view) {
        // An already wrapped view returns its wrapper instead of being nested in a second one.
        if (view.getParent() instanceof Wrapper) return (Wrapper) view.getParent();
        Wrapper wrapper = new Wrapper(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view with no parent is still wrapped, but the wrapper is returned unattached for the
        // caller to place.
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Removing and adding at the same index with the old layout params puts the wrapper
            // exactly where the view was.
            parent.removeViewAt(index);
            parent.addView(wrapper, index, lp);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }

    /** Holds the wrapped view as child 0; further children (a refresh header) lie above it. */
    public static class Wrapper extends FrameLayout {

        private SwipeConsumer consumer;

        public Wrapper(Context context) {
            super(context);
        }

        public <T extends SwipeConsumer> T addConsumer(T consumer) {
            // Only one consumer is held, so adding another replaces it; onAttach hands the new
            // consumer this wrapper.
            this.consumer = consumer;
            consumer.onAttach(this);
            return consumer;
        }

        public View getContentView() {
            return getChildAt(0);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Without a consumer, touches pass through to the children.
            return consumer != null && consumer.handleTouch(ev, true);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return consumer != null && consumer.handleTouch(ev, false);
        }
    }
}
