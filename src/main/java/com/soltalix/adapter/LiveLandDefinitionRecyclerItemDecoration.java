/*
 * Adds a dp_25 bottom gap under every RecyclerView item except the last adapter position, which
 * keeps the zero offsets set by the super call.
 */
package com.soltalix.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hk.renrofen.an.R;

public class LiveLandDefinitionRecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final Context mContext;

    public LiveLandDefinitionRecyclerItemDecoration(Context context) {
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemCount = parent.getAdapter().getItemCount();

        if (!isLastColumn(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(),itemCount)) {
            outRect.set(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_25));
        }
    }

    /**
     * True for the last position or beyond. With 5 items, pos 4 gives 5 >= 5, so there is no gap,
     * and pos 3 gets the gap.
     */
    private boolean isLastColumn(int pos,int itemCount) {
        if (pos + 1 >= itemCount) {
            return true;
        }
        return false;
    }
}
