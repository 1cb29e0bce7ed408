/*
 * Binds channel rows for a list. Each row shows a logo or fallback image, the channel name, the
 * program now playing with its start-end time, a favorite icon and a selection mask. Favorite
 * state lives in the LitePal database as LiveChannelBean records keyed by jsonUrl. convert reads
 * that state through isSave, and a click on the collect button flips it through save. The masked
 * row is the one whose adapter position matches the value last passed to setPosition.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.bean.ChannelsBean;
import com.soltalix.bean.LiveChannelBean;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.litepal.LitePal;
import org.litepal.exceptions.LitePalSupportException;

public class EightTabAdapter extends BaseQuickAdapter<ChannelsBean, BaseViewHolder> {
    // join point of the collect button's onClick, reported to the click statistics
    private static final JoinPoint.StaticPart COLLECT_CLICK_PART;

    static {
        Factory factory = new Factory("EightTabAdapter.java", EightTabAdapter.class);
        COLLECT_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.adapter.EightTabAdapter$1", "android.view.View",
                        "v", "", "void"), 90);
    }

    private Activity activity;
    /**
     * Adapter position of the row that shows its mask. The starting value -1 matches no row, so no
     * mask appears until setPosition is called.
     */
    private int position=-1;

    public EightTabAdapter(Activity activity, int layoutResId, List<ChannelsBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChannelsBean item) {
        ImageLoaderView bottomImg = holder.getView(R.id.bottomImg);
        ImageLoaderView channelLogoImg = holder.getView(R.id.channelLogoImg);
        // With a logo, it is loaded into channelLogoImg and bottomImg is hidden. Without one,
        // bottomImg is shown and given the empty logo value, so the default_bg drawable fills it.
        // Both branches set both visibilities because a recycled holder keeps the previous row's
        // state.
        if (!TextUtils.isEmpty(item.getChannelLogo())) {
            ImageLoader.load(activity, item.getChannelLogo(), R.mipmap.default_bg, R.mipmap.default_bg, channelLogoImg, activity.getResources().getDimensionPixelSize(R.dimen.dp_5));
            bottomImg.setVisibility(View.INVISIBLE);
            channelLogoImg.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.load(activity, item.getChannelLogo(), R.mipmap.default_bg, R.mipmap.default_bg, bottomImg, activity.getResources().getDimensionPixelSize(R.dimen.dp_5));
            bottomImg.setVisibility(View.VISIBLE);
            channelLogoImg.setVisibility(View.INVISIBLE);
        }
        TextView channelNameView = holder.getView(R.id.channelNameView);
        TextView programNameView = holder.getView(R.id.programNameView);
        TextView timeView = holder.getView(R.id.timeView);
        if (!TextUtils.isEmpty(item.getChannelName())) {
            channelNameView.setText(item.getChannelName());
        } else {
            channelNameView.setText("");
        }
        // Program name and time text come from the playing entry and are cleared without one.
        if (item.getPlaying() != null) {
            if (!TextUtils.isEmpty(item.getPlaying().getProgramName())) {
                programNameView.setText(item.getPlaying().getProgramName());
            } else {
                programNameView.setText("");
            }
            // Start and end are joined only when a start time is present, e.g. "20:00" and "21:00"
            // give "20:00-21:00". The end time itself is not checked.
            if (!TextUtils.isEmpty(item.getPlaying().getPlayStartTime())) {
                timeView.setText(item.getPlaying().getPlayStartTime() + "-" + item.getPlaying().getPlayEndTime());
            } else {
                timeView.setText("");
            }
        } else {
            programNameView.setText("");
            timeView.setText("");
        }
        ImageView collect = holder.getView(R.id.collect);
        // The icon is activated when a record with this item's jsonUrl exists. This runs a
        // database query on every bind.
        if (isSave(item)) {
            collect.setImageResource(R.mipmap.ic_collect_activated);
        } else {
            collect.setImageResource(R.mipmap.ic_collect);
        }

        ImageView mask = holder.getView(R.id.mask);
        // The holder's position is compared with the field on each bind, so the mask moves only
        // when rows are rebound.
        if (holder.getAdapterPosition()==position){
            mask.setVisibility(View.VISIBLE);
        }else {
            mask.setVisibility(View.INVISIBLE);
        }
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(COLLECT_CLICK_PART, this, this, v);
                // The report sits in finally so the click is counted even if save throws.
                try {
                    save(item, collect);
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
    }

    /**
     * Toggles the favorite. If any LiveChannelBean has the same jsonUrl, the first match is
     * deleted and the plain icon returns. Otherwise a new record is saved from the channel's id,
     * jsonUrl, name and logo, with an empty layout, and the icon is activated. The early return
     * keeps a delete from being followed by a save.
     */
    private void save(ChannelsBean pDatas, ImageView collect) {
        LiveChannelBean bean = new LiveChannelBean();
        bean.setLiveChannelId(pDatas.getChannelId());
        bean.setJsonUrl(pDatas.getJsonUrl());
        bean.setChannelName(pDatas.getChannelName());
        bean.setContentImage(pDatas.getChannelLogo());
        bean.setLayout("");
        List<LiveChannelBean> list = LitePal.where("jsonUrl=?", bean.getJsonUrl()).find(LiveChannelBean.class);
        if (list != null && list.size() > 0) {
            LiveChannelBean bean2 = list.get(0);
            bean2.delete();
            collect.setImageResource(R.mipmap.ic_collect);
            return;
        }
        bean.save();
        collect.setImageResource(R.mipmap.ic_collect_activated);
    }


    /**
     * Returns true when at least one LiveChannelBean has this jsonUrl. A LitePalSupportException
     * from the query counts as not saved.
     */
    private boolean isSave(ChannelsBean pDatas) {
        try {
            List<LiveChannelBean> list = LitePal.where("jsonUrl=?", pDatas.getJsonUrl()).find(LiveChannelBean.class);
            if (list == null || list.size() <= 0) {
                return false;
            } else
                return true;
        } catch (LitePalSupportException m) {
            return false;
        }
    }

    /**
     * Only stores the value. The caller has to refresh the list for the mask to move.
     */
    public void setPosition(int position) {
        this.position=position;
    }
}
