/*
 * Adds a right-hand gap of dp_5 to every item of a RecyclerView except the final one, by comparing
 * the item's layout position with the adapter's item count.
 */
package com.soltalix.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hk.renrofen.an.R;

public class LiveDefinitionRecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final Context mContext;

    public LiveDefinitionRecyclerItemDecoration(Context context) {
        mContext = context;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int totalCount = parent.getAdapter().getItemCount();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getViewLayoutPosition();
        // With 4 items, positions 0 to 2 get the gap and position 3 keeps the offsets left by the
        // super call.
        if (!isLastColumn(position, totalCount)) {
            outRect.set(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_5), 0);
        }
    }

    /**
     * True only for the last position in the list, whatever the column arrangement.
     */
    private boolean isLastColumn(int position, int totalCount) {
        return position + 1 >= totalCount;
    }

}
