/*
 * Binds ElementBean rows that show a channel logo, the channel name, the program now playing and
 * its time range, plus a collect toggle. Collected channels are stored through LitePal as
 * LiveChannelBean rows matched by jsonUrl. convert queries that storage to choose the icon. The
 * click listener toggles the stored row and the icon, then reports the click to ClickStatistics.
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
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.LiveChannelBean;
import com.soltalix.bean.PlayingBean;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.litepal.LitePal;
import org.litepal.exceptions.LitePalSupportException;

public class LiveListAdapter extends BaseQuickAdapter<ElementBean, BaseViewHolder> {

    // join point of the collect button's onClick, reported to the click statistics
    private static final JoinPoint.StaticPart CLICK_STATIC_PART;

    static {
        // Built once when the class loads and shared by every click's join point; the signature
        // describes the anonymous listener's onClick.
        Factory factory = new Factory("LiveListAdapter.java", LiveListAdapter.class);
        CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.adapter.LiveListAdapter$1", "android.view.View",
                        "v", "", "void"), 68);
    }

    private Activity activity;

    public LiveListAdapter(Activity activity, int layoutResId, List<ElementBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElementBean item) {
        // When there is no channel, no load is made, so the image view keeps whatever it already
        // shows.
        ImageLoaderView channelLogoImg = (ImageLoaderView) helper.getView(R.id.channelLogoImg);
        if (item.getChannel()!=null)
        ImageLoader.load(activity, item.getChannel().getChannelLogo(),
                R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg,
                channelLogoImg, activity.getResources().getDimensionPixelSize(R.dimen.dp_0));
        TextView channelNameView = (TextView) helper.getView(R.id.channelNameView);
        TextView programNameView = (TextView) helper.getView(R.id.programNameView);
        TextView timeView = (TextView) helper.getView(R.id.timeView);
        ImageView collect = (ImageView) helper.getView(R.id.collect);
        // Runs a database query on every bind to decide whether a row with this item's jsonUrl is
        // already stored.
        if(isSave(item)){
            collect.setImageResource(R.mipmap.ic_collect_activated);
        }else {
            collect.setImageResource(R.mipmap.ic_collect);
        }
        if (item.getChannel() != null)
        channelNameView.setText(item.getChannel().getChannelName());
        else channelNameView.setText("");
        // Both fields are cleared first, so a recycled row shows blanks when the channel or its
        // playing program is missing.
        programNameView.setText("");
        timeView.setText("");

        if (item.getChannel() != null) {
            PlayingBean playing = item.getChannel().getPlaying();
            if (playing != null) {
                if (!TextUtils.isEmpty(playing.getProgramName()))
                    programNameView.setText(playing.getProgramName());
                else programNameView.setText("");
                // Only the start time is tested; a start of "20:00" and end of "21:00" show as
                // "20:00-21:00".
                if (!TextUtils.isEmpty(playing.getPlayStartTime()))
                    timeView.setText(String.format("%s-%s", playing.getPlayStartTime(), playing.getPlayEndTime()));
                else timeView.setText("");
            }
        }
        
        // A new listener is set on each bind and captures this row's item and icon view.
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(CLICK_STATIC_PART, this, this, v);
                try {
                    save(item,collect);
                } finally {
                    // Runs in finally, so the click is reported even if save throws.
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
    }
    /**
     * Toggles collection: if a stored row has the same jsonUrl, the first match is deleted and the
     * inactive icon is shown; otherwise a new row built from the element's fields is saved and the
     * active icon is shown.
     */
    private void save(ElementBean item, ImageView collect) {
        LiveChannelBean cl = new LiveChannelBean();
        cl.setLiveChannelId(item.getElementId());
        cl.setJsonUrl(item.getJsonUrl());
        cl.setChannelName(item.getTitle());
        cl.setContentImage(item.getContentImage());
        cl.setLayout(item.getLayout());

        // Matching uses jsonUrl, not the element id stored as liveChannelId.
        List<LiveChannelBean> channelBeans = LitePal.where("jsonUrl=?",cl.getJsonUrl()).find(LiveChannelBean.class);
        if (channelBeans!=null&&channelBeans.size()>0){
            channelBeans.get(0).delete();
            collect.setImageResource(R.mipmap.ic_collect);
        }else {
            cl.save();
            collect.setImageResource(R.mipmap.ic_collect_activated);
        }
    }

    /**
     * A LitePalSupportException is swallowed, and the item then counts as not collected.
     */
    private boolean isSave(ElementBean item) {
        try {
            List<LiveChannelBean> channelBeans = LitePal.where("jsonUrl=?",item.getJsonUrl()).find(LiveChannelBean.class);
            if (channelBeans!=null&&channelBeans.size()>0){
                return true;
            }else{
                return false;
            }
        }catch (LitePalSupportException e){
        }
        return false;
    }
}
