/*
 * Item decoration for a three-column grid that adds a space gap between columns and below rows.
 * Positions divisible by three get no left offset and the rest get space. The last three positions
 * get no bottom offset. All other positions get space below, or the value given to setBottomSpace
 * when it was called with true.
 */
package com.soltalix.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpanCount3SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean resetBottomSpace = false;
    private int bottomSpace;

    public GridSpanCount3SpaceItemDecoration(int space) {
        this.space = space;
    }
    public void setBottomSpace(boolean resetBottomSpace, int bottomSpace){
        this.resetBottomSpace = resetBottomSpace;
        this.bottomSpace = bottomSpace;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        if (parent.getChildLayoutPosition(view) % 3 == 0) {
            outRect.left = 0;
        }
        int itemCount = parent.getAdapter().getItemCount();
        if (isLastColumn(parent.getChildLayoutPosition(view), itemCount))
            outRect.bottom = 0;
        else {
            if(resetBottomSpace){
                outRect.bottom = bottomSpace;
            }else {
                outRect.bottom = space;
            }
        }
    }


    private boolean isLastColumn(int position, int nItemCount) {
        // Compares the position against the count minus three, e.g. with 9 items, positions 6, 7
        // and 8 return true.
        if (position >= nItemCount - 3) {//最后一行
            return true;
        } else
            return false;
    }
}
