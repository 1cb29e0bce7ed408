/*
 * Adds a fixed gap below every item of a vertical RecyclerView except the last one, so rows are
 * spaced apart without extra space after the final row. For each child, getItemOffsets takes the
 * child's layout position and the adapter's item count and asks isLastColumn whether any item
 * follows.
 */
package com.soltalix.adapter.hover;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerVerticalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels, written straight into outRect without any unit conversion.
     */
    private final int bottomSpace;
    private final Context mContext;

    public RecyclerVerticalItemDecoration(Context context, int space) {
        mContext = context;
        bottomSpace = space;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The count is read on every call, so when items are appended the previous last row gets
        // its gap on the next layout. An adapter must be attached.
        int recyclerViewItemCount = parent.getAdapter().getItemCount();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childViewLayoutPosition = layoutParams.getViewLayoutPosition();

        // 判断当前 item 是否为最后一列
        boolean isLastColumn = isLastColumn(childViewLayoutPosition, recyclerViewItemCount);

        if(!isLastColumn) {
            // For the last item, outRect keeps the zero offsets set by the super call.
            outRect.set(0, 0, 0, bottomSpace);
        }

    }

    /**
     * Returns true when no item follows the position. With 5 items, position 4 gives 5 - 5 = 0
     * left, so it is last. Position 3 leaves 1 and gets the gap. Positions at or past the count
     * also count as last.
     */
    private boolean isLastColumn(int itemPosition, int recyclerViewItemCount) {
        int currentPosition = itemPosition + 1;
        int leftItemCount = recyclerViewItemCount - currentPosition;
        if (leftItemCount < 1) {
            return true;
        } else {
            return false;
        }
    }

}
