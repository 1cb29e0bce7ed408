/*
 * Reserves space to the right of and below each grid cell and paints that space in one colour.
 * getItemOffsets decides from the adapter position and item count which sides get a gap, and
 * onDraw calls it again for every visible child to paint the same strips.
 */
package com.soltalix.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers of `size` px in a colour between the cells of a grid of spanCount lines (rows of a
 * vertical list, columns of a horizontal one); none after the last line or cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * Divider thickness in pixels, used for both gaps.
     */
    private final int size;
    /**
     * Cells per line; must be above zero, since positions are divided by it.
     */
    private final int spanCount;

    public DividerGridItemDecoration(Context context, int colorRes, int size, int spanCount) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        this.size = size;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A child with no adapter position, such as one being removed, keeps the offsets already
        // in outRect.
        if (position == RecyclerView.NO_POSITION) return;
        // With spanCount 3 and 7 items, position 5 ends its line (5 % 3 = 2) but is not on the
        // last line (5 / 3 = 1, 6 / 3 = 2), so it gets both gaps. Position 6 is on the last line
        // and gets a right gap but none below.
        boolean lastInLine = position % spanCount == spanCount - 1;
        boolean lastLine = position / spanCount == (count - 1) / spanCount;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // In a horizontal list a line is a column, so the two tests swap sides.
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, lastLine ? 0 : size, lastInLine ? 0 : size);
        } else {
            outRect.set(0, 0, lastInLine ? 0 : size, lastLine ? 0 : size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            // The first rect covers the right gap down to the bottom of the lower gap, corner
            // included; the second covers the gap under the child.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, paint);
        }
    }
}
