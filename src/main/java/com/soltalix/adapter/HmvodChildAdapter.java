/*
 * Binds each HmvodProgramBean to a grid cell with its title, a rounded image and a corner badge
 * chosen from the VOD type. A tap opens one of two player screens, picked by the detail URL, and
 * hands the whole bean to it. The host activity given at construction supplies resources and the
 * context for loading and navigation.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import hk.renrofen.an.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.HmvodMovieActivity;
import com.soltalix.activity.HmvodTvActivity;
import com.soltalix.bean.HmvodProgramBean;
import com.soltalix.comp.CornerMarkView;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import java.util.List;

public class HmvodChildAdapter extends BaseQuickAdapter<HmvodProgramBean, BaseViewHolder> {

    /**
     * Host screen used for resources, image loading and starting the player activities; it is kept
     * for the adapter's whole lifetime.
     */
    private Activity activity;

    public HmvodChildAdapter(Activity activity, int layoutResId, List<HmvodProgramBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HmvodProgramBean item) {
        ((TextView) helper.getView(R.id.title)).setText(item.getTitle());
        ImageLoaderView iv_img = helper.getView(R.id.iv_img);
        ImageLoader.load(activity, item.getImageURL(), R.drawable.imageview_bg_2, R.drawable.imageview_bg_2, iv_img, activity.getResources().getDimensionPixelSize(R.dimen.dp_5), true, true, false, true);

        CornerMarkView markView = helper.getView(R.id.vedioTypeImg);
        // Visibility is reset first because cells are recycled, and a cell hidden by an earlier
        // item with no badge would otherwise stay hidden.
        markView.setVisibility(View.VISIBLE);
        // Only the exact types MOVIE VOUCHER and CREDIT get the corner_tips badge; otherwise a
        // type containing VIP anywhere, such as SVIP, gets the VIP badge, and every other type
        // hides it.
        if (TextUtils.equals("MOVIE VOUCHER", item.getVodType()) || TextUtils.equals("CREDIT", item.getVodType())) {
            markView.setCornerMarkTxt(activity.getResources().getString(R.string.corner_tips), "#FFFFFF");
            markView.setCornerMarkBgColor("#4682F4", "#00B8D6");
        } else if (item.getVodType().contains("VIP")) {
            markView.setCornerMarkTxt(activity.getResources().getString(R.string.vip_corner_tips), "#FFFFFF");
            markView.setCornerMarkBgColor("#E0A73B", "#FCCC61");
        } else {
            markView.setVisibility(View.GONE);
        }
        //点击打开连续剧/电影播放器
        helper.getView(R.id.pView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detailURL = item.getDetailURL();
                Log.e("hmvod", "detailURL--->>>" + detailURL);
                // An empty or null detail URL makes the tap do nothing.
                if (!TextUtils.isEmpty(detailURL)) {
                    Intent intent = null;
                    // Any URL containing seasonDetail.action opens the series screen; every other
                    // URL opens the movie screen.
                    if (detailURL.contains("seasonDetail.action")) {
                        intent = new Intent(activity, HmvodTvActivity.class);
                    } else {
                        intent = new Intent(activity, HmvodMovieActivity.class);
                    }
                    // The bean travels as an extra under the key hmvodProgramBean, so its type
                    // must be Serializable or Parcelable for this call to compile.
                    intent.putExtra("hmvodProgramBean", item);
                    activity.startActivity(intent);
                }
            }
        });
    }
}
