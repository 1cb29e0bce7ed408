/*
 * Binds each further ranked element in the works grid. It loads the element's image with the
 * default horizontal placeholder and shows its title and like count.
 */
package com.soltalix.adapter.activities;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.ElementBean;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

public class DisplayWorksRecyclerAdapter extends BaseQuickAdapter<ElementBean, BaseViewHolder> {
    /**
     * DisplayWorksItemProvider creates this adapter once with the first page and later appends or
     * replaces pages.
     */
    public DisplayWorksRecyclerAdapter (int layoutId, List<ElementBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert (BaseViewHolder helper, ElementBean item) {
        ImageLoaderView imageView = helper.getView(R.id.rank_asset_img);
        TextView titleText = helper.getView(R.id.rank_asset_title_txt);
        TextView likeNumber = helper.getView(R.id.rank_like_number_txt);
        ImageLoader.load(mContext, item.getContentImage(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, imageView, mContext.getResources().getDimensionPixelSize(R.dimen.dp_5));
        titleText.setText(item.getTitle());
        // The like text is the like_it_str string followed directly by the count, with no
        // separator.
        likeNumber.setText(String.format("%s%s", mContext.getString(R.string.like_it_str), item.getAssetLikeCount()));
    }
}
