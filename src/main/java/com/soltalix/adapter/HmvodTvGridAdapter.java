/*
 * Binds episode entries for the series screen into grid cells that show the episode label and a
 * corner badge for the VOD type. A tap hands the entry back to the owning HmvodTvActivity through
 * prePlay, which is why the adapter needs that concrete activity rather than any Activity.
 */
package com.soltalix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.HmvodTvActivity;
import com.soltalix.bean.HmvodTvProgramItemBean;
import com.soltalix.comp.CornerMarkView;

import hk.renrofen.an.R;

import java.util.List;

public class HmvodTvGridAdapter extends BaseQuickAdapter<HmvodTvProgramItemBean, BaseViewHolder> {

    private HmvodTvActivity activity;


    public HmvodTvGridAdapter(HmvodTvActivity activity, int layoutResId, List<HmvodTvProgramItemBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HmvodTvProgramItemBean item) {
        // The listener is set again on every bind, so a recycled cell always plays the entry it
        // currently shows.
        helper.getView(R.id.pView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.prePlay(item);
            }
        });
        CornerMarkView markView = helper.getView(R.id.typeView);
        // The badge rules match the other VOD adapters: exact MOVIE VOUCHER or CREDIT first, then
        // any type containing VIP, otherwise hidden. Making the badge visible first undoes a hide
        // left by a previous item.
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
        ((TextView) helper.getView(R.id.episodeView)).setText(item.getEpisode());
    }
}
