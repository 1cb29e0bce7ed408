/*
 * Adds bottom spacing under each item of a RecyclerView. Items get a smaller gap between them and
 * the final item gets a larger one; there is no left, top or right offset.
 */
package com.soltalix.adapter.activities;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hk.renrofen.an.R;

/**
 * @describe(描述)：活动分页布局间距
 */
public class ActivitiesRecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final Context mContext;

    public ActivitiesRecyclerItemDecoration (Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The adapter count and the view's layout position together decide whether this is the
        // final item, so the parent must have an adapter set.
        int totalCount = parent.getAdapter().getItemCount();
        int lastIndex = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        boolean isLastColumn = isLastColumn(lastIndex, totalCount);
        if (!isLastColumn) {
            outRect.set(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_14));
        } else {
            outRect.set(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_48));
        }
    }

    private boolean isLastColumn (int index, int count) {
        // True only for the final position. For example, count 5 and index 4 gives 5 >= 5.
        return (index + 1) >= count;
    }
}
