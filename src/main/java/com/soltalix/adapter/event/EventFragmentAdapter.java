/*
 * Multi-type list adapter for the event screen: getViewType maps each CompsBean's layout string to
 * a view type, and registerItemProvider supplies a provider for each, with -100 as the empty
 * fallback. The video provider is kept in a field so the fragment can forward player lifecycle
 * calls through this adapter. Each forwarding method does nothing, or returns IDLE or false, while
 * that provider is null.
 */
package com.soltalix.adapter.event;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.soltalix.bean.CompsBean;
import com.soltalix.fragment.EventFragment;

import hk.renrofen.an.R;

import java.util.List;

/**
 * 赛事fragment的adapter
 */

public class EventFragmentAdapter extends MultipleItemRvAdapter<CompsBean, BaseViewHolder> {
    private EventFragment eventFragment;
    private Context mContext;
    private VodItemProvider vodItemProvider;
    public boolean playerIsShow = true;

    public EventFragmentAdapter(EventFragment eventFragment, Context context, @Nullable List<CompsBean> data) {
        super(data);
        this.eventFragment = eventFragment;
        this.mContext = context;
        // Must run after the fields are set, because registerItemProvider reads mContext and
        // eventFragment.
        finishInitialize();
    }

    @Override
    protected int getViewType(CompsBean compsBean) {
        String layout = compsBean.getLayout();
        // Image maps to 33, video or live to 36, adaptive image to 34; anything else, including a
        // null layout, falls to -100.
        if (TextUtils.equals(layout, "NT_App_Event_Image")) {
            //赛事-焦点图
            return 33;
        }
        else if (TextUtils.equals(layout, "NT_App_Event_Video_Vod") || TextUtils.equals(layout, "NT_App_Event_Video_Live")) {
            //赛事-视频/直播
            return 36;
        }
        else if (TextUtils.equals(layout, "NT_App_Event_Adapt_Image")) {//赛事banner-自适应宽度高度图片（无裁剪）
            return 34;
        }
        return -100;
    }

    @Override
    public void registerItemProvider() {
        //赛事-焦点图
        mProviderDelegate.registerProvider(new ImageItemProvider(mContext, 33, mContext.getResources().getDimensionPixelSize(R.dimen.dp_172)));
        // Kept in a field, unlike the other providers, because the lifecycle methods below
        // delegate to it.
        vodItemProvider = new VodItemProvider(eventFragment, mContext);
        mProviderDelegate.registerProvider(vodItemProvider);
        //赛事banner-自适应宽度高度图片（无裁剪）
        mProviderDelegate.registerProvider(new FitImageItemProvider(mContext));
        // Handles -100, the type returned for unknown layouts.
        mProviderDelegate.registerProvider(new EmptyItemProvider());
    }

    public void startPlay() {
        if (vodItemProvider == null) {
            return;
        }
        vodItemProvider.startPlay();
    }

    public void pause() {
        if (vodItemProvider == null) {
            return;
        }
        vodItemProvider.pause();
    }

    public void resume() {
        if (vodItemProvider == null) {
            return;
        }
        vodItemProvider.resume();
    }

    public void stop() {
        if (vodItemProvider == null) {
            return;
        }
        vodItemProvider.stop();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (vodItemProvider == null) {
            return;
        }
        vodItemProvider.onConfigurationChanged(newConfig);
    }

    public VodItemProvider.AMMF_STATE getPlayerState() {
        if (vodItemProvider == null) {
            // With no video provider, the player is reported as IDLE.
            return VodItemProvider.AMMF_STATE.IDLE;
        }
        return vodItemProvider.getPlayerState();
    }

    public void unregisterVolumeReceiver() {
        if (vodItemProvider == null) {
            return;
        }
        vodItemProvider.unregisterVolumeReceiver();
    }

    public void release() {
        if (vodItemProvider == null) {
            return;
        }
        vodItemProvider.release();
    }

    public boolean playerIsFullScreen() {
        if (vodItemProvider == null) {
            return false;
        }
        return vodItemProvider.isFullScreen();
    }

    public void onBackClick() {
        if (vodItemProvider == null) {
            return;
        }
        vodItemProvider.onBackClickListener();
    }
}
