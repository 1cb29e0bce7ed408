/*
 * Binds episode entries for the series screen into list rows with a rounded thumbnail, title,
 * description and a corner badge for the VOD type. Only the prePlayVideo area of a row takes taps,
 * and it passes the entry to the prePlay method of the owning HmvodTvActivity.
 */
package com.soltalix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.HmvodTvActivity;
import com.soltalix.bean.HmvodTvProgramItemBean;
import com.soltalix.comp.CornerMarkView;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

public class HmvodTvListAdapter extends BaseQuickAdapter<HmvodTvProgramItemBean, BaseViewHolder> {

    private HmvodTvActivity activity;


    public HmvodTvListAdapter(HmvodTvActivity activity, int layoutResId, List<HmvodTvProgramItemBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HmvodTvProgramItemBean item) {
        ImageLoaderView iv_img = helper.getView(R.id.iv_img);
        // Both drawable arguments are imageview_bg_1, and the dp_5 dimension is converted to
        // pixels before the call.
        ImageLoader.load(activity, item.getImageURL(), R.drawable.imageview_bg_1, R.drawable.imageview_bg_1, iv_img, activity.getResources().getDimensionPixelSize(R.dimen.dp_5));
        ((LinearLayout) helper.getView(R.id.prePlayVideo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.prePlay(item);
            }
        });
        CornerMarkView markView = helper.getView(R.id.typeView);
        // The badge is made visible before the checks because a recycled row may still be hidden
        // by an earlier item whose type matched no rule.
        markView.setVisibility(View.VISIBLE);
        if (TextUtils.equals("MOVIE VOUCHER", item.getVodType()) || TextUtils.equals("CREDIT", item.getVodType())) {
            markView.setCornerMarkTxt(activity.getResources().getString(R.string.corner_tips), "#FFFFFF");
            markView.setCornerMarkBgColor("#4682F4", "#00B8D6");
        } else if (item.getVodType().contains("VIP")) {
            markView.setCornerMarkTxt(activity.getResources().getString(R.string.vip_corner_tips), "#FFFFFF");
            markView.setCornerMarkBgColor("#E0A73B", "#FCCC61");
        } else {
            markView.setVisibility(View.GONE);
        }
        ((TextView) helper.getView(R.id.titleView)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.desView)).setText(item.getDescription());
    }
}
