/*
 * Pull-to-refresh header for SmartSwipeRefresh that shows one status text centred in a
 * fixed-height row. onInit builds the row, and the progress, loading and reset callbacks then
 * switch the text between the pull, release and refreshing strings. Outside the layout editor the
 * constructors do not build the row, so onInit must run before any callback touches txt.
 */
package com.soltalix.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltalix.comp.swipe.SmartSwipeRefresh;

import hk.renrofen.an.R;

public class PullRefreshHeader extends FrameLayout implements SmartSwipeRefresh.SmartSwipeRefreshHeader {

    private TextView txt;
    private View root;
    private int height;

    public PullRefreshHeader(Context context) {
        super(context);
        // Only the layout preview builds the content here; at runtime the row exists only after
        // onInit is called.
        if (isInEditMode())
            onInit(false);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            onInit(false);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode())
            onInit(false);
    }

    @Override
    public void onInit(boolean ob) {
        height = getResources().getDimensionPixelSize(R.dimen.dp_25);
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_head, null);
        txt = root.findViewById(R.id.txt_refresh);
        // The row is inflated with no parent, so its params are set here: content width, dp_25
        // height, centred.
        FrameLayout.LayoutParams rootRp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
        rootRp.gravity = Gravity.CENTER;
        this.addView(root, rootRp);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDataLoading() {
        txt.setText(getResources().getString(R.string.txt_refreshing));
    }

    @Override
    public long onFinish(boolean isSuccess) {
        // Returns 0 and leaves the text as it is.
        return 0;
    }

    @Override
    public void onProgress(boolean moveDown, float progress) {
        // The text changes only while dragging down: progress of 1 or more shows the release
        // string, and anything less shows the pull string.
        if (moveDown)
        txt.setText(progress >= 1 ? getResources().getString(R.string.txt_release_refresh) : getResources().getString(R.string.txt_pull_refresh));
    }

    @Override
    public void onReset() {
        txt.setText(getResources().getString(R.string.txt_pull_refresh));
    }

    @Override
    public void onStartDragging() {
    }
}
