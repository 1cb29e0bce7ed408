/*
 * Tracks the play time of a GSY video view and sends one viewing event through RequestStack with
 * the asset id and name from videoBean, the asset type and the episode index. startAfterPrepared
 * opens a timing span, onVideoPause closes it through hold, and onVideoResume reopens it only
 * while the view is playing. Completion or release calls report, which closes any open span, sends
 * the summed milliseconds and zeroes them, so repeated end callbacks send one event. The info
 * listener is also told that rendering started once playback begins after preparing.
 */
package com.soltalix.comp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.soltalix.bean.VideoBean;
import com.statistics.RequestStack;

import java.util.HashMap;
import java.util.Map;

/**
 * The GSY player that knows which asset and episode it plays and reports each viewing to BI
 * (event 104: content, type and the time played in ms) when it ends or is released.
 */
public class StatisticsIJKVideo extends StandardGSYVideoPlayer {

    /**
     * Receives the rendering-start notice raised from startAfterPrepared, where extra is always 0.
     */
    public interface OnVideoInfoListener {
        void onVideoInfo(int what, int extra);
    }

    protected VideoBean videoBean;
    protected String mAsset;
    protected String assetType;
    protected int mIndex;
    private OnVideoInfoListener onVideoInfoListener;
    /**
     * Zero means no span is open; otherwise it holds the elapsedRealtime value at which playback
     * last started.
     */
    private long startedAt;
    private long played;

    public StatisticsIJKVideo(Context context) {
        super(context);
    }

    public StatisticsIJKVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StatisticsIJKVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVideoInfoListener(OnVideoInfoListener onVideoInfoListener) {
        this.onVideoInfoListener = onVideoInfoListener;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public void setmAsset(String mAsset) {
        this.mAsset = mAsset;
    }

    public String getAsset() {
        return mAsset;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        // Set unconditionally, so a new prepared start replaces the start of any open span instead
        // of adding to it.
        startedAt = SystemClock.elapsedRealtime();
        if (onVideoInfoListener != null) {
            // The notice is produced here rather than by the decoder, so listeners hear it right
            // after the superclass starts playback.
            onVideoInfoListener.onVideoInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        hold();
    }

    @Override
    public void onVideoResume(boolean seek) {
        super.onVideoResume(seek);
        // A resume while paused or still preparing does not start timing; startAfterPrepared does
        // that later.
        if (mCurrentState == CURRENT_STATE_PLAYING && startedAt == 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onAutoCompletion() {
        // report runs before the superclass handling, and a later release then finds played at 0
        // and sends nothing.
        report();
        super.onAutoCompletion();
    }

    @Override
    public void onCompletion() {
        report();
        super.onCompletion();
    }

    @Override
    public void release() {
        report();
        super.release();
    }

    private void hold() {
        if (startedAt != 0) {
            played += SystemClock.elapsedRealtime() - startedAt;
            startedAt = 0;
        }
    }

    private void report() {
        hold();
        if (played == 0) {
            return;
        }
        Map<String, String> event = new HashMap<>();
        event.put("event", "104");
        // Without a bean or its detail, the event carries no content id or name.
        if (videoBean != null && videoBean.getDetail() != null) {
            event.put("content_id", videoBean.getDetail().getAssetId());
            event.put("content_name", videoBean.getDetail().getAssetName());
        }
        event.put("content_type", assetType);
        // The episode is sent as text and is "0" when setIndex was never called.
        event.put("episode", String.valueOf(mIndex));
        event.put("time", String.valueOf(played));
        played = 0;
        RequestStack.send(event);
    }
}
