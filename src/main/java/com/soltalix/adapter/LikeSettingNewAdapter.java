/*
 * Binds PdBean entries into the fixed item_all_channel layout with a title and an icon, as a
 * draggable list. Unlike LikeSettingAdapter, it has no switch and no click handling.
 */
package com.soltalix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.LikeSettingActivity;
import com.soltalix.bean.PdBean;

import hk.renrofen.an.R;

import java.util.List;

public class LikeSettingNewAdapter extends BaseItemDraggableAdapter<PdBean, BaseViewHolder> {

    private LikeSettingActivity activity;

    public LikeSettingNewAdapter(LikeSettingActivity activity, List<PdBean> data) {
        super(R.layout.item_all_channel, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PdBean item) {
        TextView titleView = helper.getView(butterknife.R.id.title);
        ImageView imageView = helper.getView(R.id.ivImg);

        titleView.setText(item.getTitle());
        // When the icon URL is null or fails to load, default_item_cover_2 is shown through
        // placeholder and error. This also replaces any image left from a reused row.
        Glide.with(activity)
                .load(item.getIconUrl())
                .placeholder(R.drawable.default_item_cover_2)
                .error(R.drawable.default_item_cover_2)
                .into(imageView);
    }
}
