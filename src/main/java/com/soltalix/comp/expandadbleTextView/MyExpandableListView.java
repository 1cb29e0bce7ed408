/*
 * Listens to its own scrolling and calls onLoadMore when a scroll settles with the last row in
 * view. hasMore and lastRequestIsSuccess gate the call, and the latter is cleared as the call is
 * made. The owner must therefore set it back to true once the page answers, or no further page
 * will be asked for.
 */
package com.soltalix.comp.expandadbleTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that asks for the next page when a scroll stops at the last row, if there is
 * more to load and the previous request has answered.
 */
public class MyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasMore;
    /**
     * Starts true so that the first page request can be made.
     */
    private boolean lastRequestIsSuccess = true;

    public MyExpandableListView(Context context) {
        this(context, null);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own scroll listener, so setting another one replaces this check.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastRequestIsSuccess(boolean lastRequestIsSuccess) {
        this.lastRequestIsSuccess = lastRequestIsSuccess;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount counts group and visible child rows alike: with 20 rows the last is position
        // 19, and an empty list never triggers a load.
        if (scrollState == SCROLL_STATE_IDLE && hasMore && lastRequestIsSuccess && onLoadMoreListener != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            lastRequestIsSuccess = false;
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
