package com.soltalix.comp.swipe;

import android.view.View;
import android.view.ViewGroup;

import com.soltalix.comp.swipe.consumer.SlidingConsumer;

/**
 * Pull-to-refresh over any view: the view is wrapped, the header slides down with the drag, and a
 * release past the header's height calls the data loader's onRefresh; finished() closes it.
 * All refreshes in this app pull down from the top, so horizontal and reverse are not used.
 * Load-more is not offered (every caller disables it).
 */
public class SmartSwipeRefresh implements SlidingConsumer.SwipeListener {

    private final SmartSwipe.Wrapper wrapper;
    private final SlidingConsumer consumer;
    private SmartSwipeRefreshHeader header;
    private SmartSwipeRefreshDataLoader dataLoader;

    private SmartSwipeRefresh(SmartSwipe.Wrapper wrapper, SlidingConsumer consumer) {
        this.wrapper = wrapper;
        this.consumer = consumer;
    }

    public static SmartSwipeRefresh create(View view, SlidingConsumer consumer, boolean horizontal, boolean reverse,
                                           float sensitivity, float overSwipeFactor) {
        SmartSwipe.Wrapper wrapper = SmartSwipe.wrap(view);
        consumer.setSensitivity(sensitivity);
        consumer.setOverSwipeFactor(overSwipeFactor);
        consumer.enableTop();
        wrapper.addConsumer(consumer);
        SmartSwipeRefresh refresh = new SmartSwipeRefresh(wrapper, consumer);
        consumer.setSwipeListener(refresh);
        return refresh;
    }

    public SmartSwipeRefresh setHeader(SmartSwipeRefreshHeader header) {
        this.header = header;
        header.onInit(false);
        while (wrapper.getChildCount() > 1) wrapper.removeViewAt(1);
        View view = header.getView();
        wrapper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        consumer.setDrawerView(view);
        header.onReset();
        return this;
    }

    public SmartSwipeRefresh setDataLoader(SmartSwipeRefreshDataLoader dataLoader) {
        this.dataLoader = dataLoader;
        return this;
    }

    public SmartSwipeRefresh disableLoadMore() {
        return this;
    }

    /** Ends a refresh: the header shows its result for as long as its onFinish asks, then closes. */
    public void finished(boolean success) {
        long delay = header == null ? 0 : header.onFinish(success);
        wrapper.postDelayed(() -> consumer.slideTo(0, () -> {
            if (header != null) header.onReset();
            consumer.setLocked(false);
        }), delay);
    }

    @Override
    public void onSwipeStart() {
        if (header != null) header.onStartDragging();
    }

    @Override
    public void onSwipeProcess(float progress) {
        if (header != null) header.onProgress(true, progress);
    }

    @Override
    public void onSwipeRelease(float progress) {
        if (progress >= 1 && dataLoader != null) {
            consumer.setLocked(true);
            consumer.slideTo(1, null);
            if (header != null) header.onDataLoading();
            dataLoader.onRefresh(this);
        } else {
            consumer.slideTo(0, () -> {
                if (header != null) header.onReset();
            });
        }
    }

    public interface SmartSwipeRefreshDataLoader {
        void onRefresh(SmartSwipeRefresh ssr);

        void onLoadMore(SmartSwipeRefresh ssr);
    }

    public interface SmartSwipeRefreshHeader {
        View getView();

        void onInit(boolean horizontal);

        void onStartDragging();

        void onProgress(boolean dragging, float progress);

        void onDataLoading();

        long onFinish(boolean success);

        void onReset();
    }
}
