/*
 * Divider decoration for a RecyclerView that reserves a dp_1 gap below every item except the last
 * and draws the inherited divider drawable between visible children. onDraw dispatches on the
 * stored orientation to drawVertical or drawHorizontal; each clips to the padding when the list
 * clips to padding and skips the last visible child. The gap comes from the dp_1 dimension while
 * the drawn line uses the drawable's intrinsic size, so the two are set independently.
 */
package com.soltalix.adapter.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import hk.renrofen.an.R;

public class MsgAdapterItemDecoration extends DividerItemDecoration {
    private Context mContext;
    private int mOrientation;
    private final Rect mBounds = new Rect();
    private Drawable mDivider;

    public MsgAdapterItemDecoration(Context context, int orientation) {
        super(context, orientation);
        mContext = context;
        mOrientation = orientation;
        // Read once here; onDraw draws nothing while it is null.
        mDivider = this.getDrawable();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() != null && mDivider != null) {
            // 1 is the vertical orientation constant; any other value draws horizontal dividers.
            if (mOrientation == 1) {
                this.drawVertical(c, parent);
            }
            else {
                this.drawHorizontal(c, parent);
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the last adapter item gets no gap. With 5 items, position 4 gets none and positions
        // 0 to 3 get dp_1 at the bottom.
        if (position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        }
        else {
            outRect.set(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_1));
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int left;
        int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        }
        else {
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();
        // Stopping at childCount - 1 skips the last visible child, which may not be the last
        // adapter item.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY keeps the divider with a child that is animating; the divider
            // sits at the bottom of the decorated bounds and extends upward by its intrinsic
            // height.
            int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            int top = bottom - this.mDivider.getIntrinsicHeight();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(canvas);
        }

        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int top;
        int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        }
        else {
            top = 0;
            bottom = parent.getHeight();
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            // Mirrors the vertical case: the divider ends at the right edge of the decorated
            // bounds, shifted by translationX, and extends left by its intrinsic width.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            int right = mBounds.right + Math.round(child.getTranslationX());
            int left = right - this.mDivider.getIntrinsicWidth();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(canvas);
        }

        canvas.restore();
    }
}
