/*
 * Puts an 8dp gap before every picture except the first, so there is space between pictures and
 * none at the row's start.
 */
package com.soltalix.adapter.comment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of 8dp between the pictures of the horizontal picked-picture row.
 */
public class PicRecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public PicRecyclerItemDecoration(Context context) {
        // Converts 8dp to pixels, for example 16px at density 2.0.
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first item, and any view with no adapter position (-1), gets no gap.
        outRect.left = parent.getChildAdapterPosition(view) > 0 ? space : 0;
    }
}
