/*
 * Binds one post in the nested grid that TvbAdapter builds: a Glide thumbnail, or an emptied image
 * when there is none, plus the post's content text. Tapping the thumbnail opens
 * VarietyVideoActivity with the post id and the same fixed extras that TvbAdapter sends for its
 * lead item.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.bean.TvbItemBean;

import hk.renrofen.an.R;

import java.util.List;

public class TvbItemAdapter extends BaseQuickAdapter<TvbItemBean, BaseViewHolder> {

    private Activity activity;

    public TvbItemAdapter(Activity context, int layout, List<TvbItemBean> data) {
        super(layout,data);
        activity = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, TvbItemBean item) {
        ImageView ivImg = helper.getView(R.id.ivImg);
        TextView contentView = helper.getView(R.id.contentView);
        if(!TextUtils.isEmpty(item.getPost_thumbnail_image())){
            Glide.with(activity).load(item.getPost_thumbnail_image()).into(ivImg);
        }else{
            // Clearing the request and the drawable keeps a recycled cell from showing the
            // previous post's thumbnail or receiving its late load.
            Glide.with(activity).clear(ivImg);
            ivImg.setImageDrawable(null);
        }
        contentView.setText(item.getPost_content());


        //跳转到下一个播放页面
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is reattached on every bind, so the intent always carries the post
                // currently shown in this cell.
                Intent intent = new Intent(activity, VarietyVideoActivity.class);
                intent.putExtra("assetType", "Page_Detail_TVB");

                intent.putExtra("post_id", item.getPost_id());
                intent.putExtra("vedioType", "TVB");

                activity.startActivity(intent);
            }
        });
    }


}
