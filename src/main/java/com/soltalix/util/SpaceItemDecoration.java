/*
 * RecyclerView asks getItemOffsets for each child. The type of the layout manager decides how the
 * gap is divided, and a vertical list is the fallback for any other manager.
 */
package com.soltalix.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of `space` px between items, none at the outer edges: between rows and columns of a
 * grid, between the items of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item without an adapter position, such as one being removed, gets no offsets from
        // this decoration.
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            int span = ((GridLayoutManager) lm).getSpanCount();
            int column = position % span;
            // The insets are split so that adjacent ones sum to space. For example, with span 3
            // and space 30: column 0 gets left 0 and right 20, column 1 gets 10 and 10, and column
            // 2 gets 20 and 0.
            outRect.left = column * space / span;
            outRect.right = space - (column + 1) * space / span;
            // The row and column come from position and span count, which holds only when every
            // item takes one span.
            outRect.top = position >= span ? space : 0;
        } else if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = position > 0 ? space : 0;
        } else {
            outRect.top = position > 0 ? space : 0;
        }
    }
}
