/*
 * Binds ItemListBean entries into rows of a BaseQuickAdapter list and marks the row whose layout
 * position equals mIndex in orange. Callers change that row through setIndex. The constructor's
 * layout resource selects the binding: item_head_layout_4 shows an image, title and live icon in
 * place of the number. A click on a row's container sends the row's current layout position to
 * upDataSet on the hosting activity when it is a VarietyVideoActivity or a PlayerActivity.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.activity.vr.PlayerActivity;
import com.soltalix.bean.ItemListBean;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

public class VarietyVideoAdapter extends BaseQuickAdapter<ItemListBean, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row is highlighted until setIndex is called.
     */
    private int mIndex = -1;
    private Activity activity;
    /**
     * Kept so convert can tell which row layout is in use; the base class receives the same value.
     */
    private int layoutResId;
    private int sort = 0;

    public VarietyVideoAdapter(Activity activity, int layoutResId, List<ItemListBean> data) {
        super(layoutResId, data);
        this.activity = activity;
        this.layoutResId = layoutResId;
    }

    /**
     * Only stores the index; a row shows the change only when convert runs for it again.
     */
    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    protected void convert(BaseViewHolder holder, ItemListBean o) {
        int position = holder.getLayoutPosition();
        RelativeLayout container = holder.getView(R.id.container);
        TextView numView = holder.getView(R.id.numView);
        numView.setText(String.valueOf(o.getSort()));
        // Only the highlighted row is selected with orange text; every other row gets the dark
        // color whatever its state value is.
        if (position == mIndex) {
            numView.setSelected(true);
            numView.setTextColor(Color.parseColor("#FF8038"));
        } else {
            if (TextUtils.equals("watch", o.getState())) {
                numView.setSelected(false);
                numView.setTextColor(Color.parseColor("#262D44"));
            } else {
                numView.setSelected(false);
                numView.setTextColor(Color.parseColor("#262D44"));
            }
        }

        // Only this layout has the image, title and live views; other layouts show just the sort
        // number.
        if (layoutResId == R.layout.item_head_layout_4) {
            ImageLoaderView imgView2 = holder.getView(R.id.iv_img2);
            // An empty image URL shows default_bg directly; for a real URL the same resource
            // serves as placeholder and error image.
            if (!TextUtils.isEmpty(o.getItemImg())) {
                ImageLoader.load(activity, o.getItemImg(), R.mipmap.default_bg, R.mipmap.default_bg, imgView2);
            } else {
                imgView2.setImageResource(R.mipmap.default_bg);
            }
            ImageView livingView = holder.getView(R.id.living);
            TextView titleView = holder.getView(R.id.title);
            titleView.setText(o.getItemName());

            // The number is hidden here, so the live icon and the title color carry the highlight
            // instead.
            numView.setVisibility(View.GONE);

            if (position == mIndex) {
                livingView.setVisibility(View.VISIBLE);
                titleView.setTextColor(Color.parseColor("#FF8038"));
            } else {
                livingView.setVisibility(View.GONE);
                titleView.setTextColor(Color.parseColor("#262D44"));
            }
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read when the click happens rather than when the row is bound,
                // so it stays right if rows have moved since binding. A click does nothing when
                // the host is any other activity.
                if (VarietyVideoAdapter.this.activity instanceof VarietyVideoActivity) {
                    ((VarietyVideoActivity) VarietyVideoAdapter.this.activity).upDataSet(holder.getLayoutPosition());
                } else if (VarietyVideoAdapter.this.activity instanceof PlayerActivity) {
                    ((PlayerActivity) VarietyVideoAdapter.this.activity).upDataSet(holder.getLayoutPosition());
                }
            }
        });
    }
}
