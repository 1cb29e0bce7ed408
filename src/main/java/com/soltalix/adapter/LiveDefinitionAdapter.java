/*
 * Shows the available stream definitions as labelled rows and colours the selected one. It also
 * stops the parent view from intercepting touches that start on a row.
 */
package com.soltalix.adapter;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.LiveVideoPathBean;

import hk.renrofen.an.R;

import java.util.List;

public class LiveDefinitionAdapter extends BaseQuickAdapter<LiveVideoPathBean.VideoDefinition, BaseViewHolder> {

    public LiveDefinitionAdapter(int layoutResId, @Nullable List<LiveVideoPathBean.VideoDefinition> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveVideoPathBean.VideoDefinition video) {

        // Types 0 to 3 map to the auto_tip_txt resource and the fixed labels "1080P", "720P" and
        // "480P". Any other value sets no text, so a reused row keeps its old label.
        switch (video.getDefinitionType()) {
            case 0:
                helper.setText(R.id.definition_type, R.string.auto_tip_txt);
                break;
            case 1:
                helper.setText(R.id.definition_type, "1080P");
                break;
            case 2:
                helper.setText(R.id.definition_type, "720P");
                break;
            case 3:
                helper.setText(R.id.definition_type, "480P");
                break;
        }
        // Color is set in both branches, so a reused row's colour always follows the current
        // item's isSelect.
        if (video.isSelect()) {
            helper.setTextColor(R.id.definition_type, Color.parseColor("#D94763"));
        } else {
            helper.setTextColor(R.id.definition_type, Color.parseColor("#FFFFFF"));
        }
        // On each touch, the listener asks the container's parent to stop intercepting the rest of
        // the gesture. It then returns false, so the touch still reaches the view's normal
        // handling, such as clicks.
        helper.getView(R.id.definition_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                helper.getView(R.id.definition_container).getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }
}
