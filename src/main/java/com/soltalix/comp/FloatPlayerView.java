/*
 * Wraps a FloatingVideo in on-demand mode for a floating window and listens to its
 * VideoAllCallBack events. The constructors copy the url, asset, asset type, index and either a
 * VideoBean or cookies and post id into fields, and init then builds and sets up the player from
 * them, so those fields must be assigned before init runs. On onPrepared the view looks up an
 * ItemBean in LitePal by the assetId query parameter of the asset URI and seeks to its saved
 * progress. On onAutoComplete it hands a zero position to VideoCacheUtil and closes the floating
 * window.
 */
package com.soltalix.comp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.soltalix.bean.ItemBean;
import com.soltalix.bean.VideoBean;
import com.soltalix.util.VideoCacheUtil;
import com.soltalix.util.floatUtil.FloatWindow;

import java.util.List;

import org.litepal.LitePal;

/**
 * 播放器view,如果直接使用，需要考虑事件分发问题
 */
public class FloatPlayerView extends FrameLayout implements VideoAllCallBack {

    private static final String TAG = "FloatPlayerView";
    /**
     * Package-private and replaceable through setVideoPlayer; the callbacks below seek and read
     * the duration through this field.
     */
    FloatingVideo videoPlayer;
    private String mUrl, mAsset, assetType;
    private int mIndex;
    private Context context;
    private VideoBean videoBean;
    private String cookies;
    private String postId;

    /**
     * Sets videoBean and leaves cookies empty, so init uses the three-argument setUp.
     */
    public FloatPlayerView(@NonNull Context context, String url, String asset, String assetType, int index,
                           VideoBean videoBean) {
        super(context);
        this.context = context;
        this.mUrl = url;
        this.mAsset = asset;
        this.assetType = assetType;
        this.mIndex = index;
        this.videoBean = videoBean;
        init();
    }

    /**
     * Supplies cookies and postId instead of a VideoBean; non-empty cookies make init pass them to
     * the five-argument setUp.
     */
    public FloatPlayerView(@NonNull Context context, String url, String asset, String assetType, int index,
                           String cookies, String postId) {
        super(context);
        this.context = context;
        this.mUrl = url;
        this.mAsset = asset;
        this.assetType = assetType;
        this.mIndex = index;
        this.cookies = cookies;
        this.postId = postId;
        init();
    }

    /**
     * The attribute-based constructors set none of the playback fields, so init passes a null url,
     * asset and bean and index 0 to the player.
     */
    public FloatPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FloatPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {

        videoPlayer = new FloatingVideo(context);
        videoPlayer.setVideoBean(videoBean);
        videoPlayer.setAssetType(assetType);
        videoPlayer.setmAsset(mAsset);
        videoPlayer.setIndex(mIndex);
        // 点播类型
        videoPlayer.setVideoType(1);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(videoPlayer, layoutParams);

        // The cookie check only picks the setUp overload; the title string is the same in both.
        if(TextUtils.isEmpty(cookies)){
            videoPlayer.setUp(mUrl, true, "测试视频");
        }else {
            videoPlayer.setUp(mUrl, true, "测试视频", cookies, postId);
        }
        videoPlayer.setIsTouchWiget(false);
        // The callback is registered last, after setUp, and routes every player event to the
        // methods below.
        videoPlayer.setVideoAllCallBack(this);
    }

    public void onPause() {
        // Pause and resume act on whatever getCurrentPlayer() returns rather than directly on
        // videoPlayer.
        videoPlayer.getCurrentPlayer().onVideoPause();
    }

    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume();
    }

    public FloatingVideo getVideoPlayer() {
        Activity context = (Activity) this.context;
        // finish() is skipped when the Activity is already finishing, so repeated calls finish it
        // once; the context must be an Activity or the cast fails.
        if (!context.isFinishing()) {
            context.finish();
        }
        return videoPlayer;
    }

    public void setVideoPlayer(FloatingVideo videoPlayer) {
        // Only swaps the reference: the child view added in init and its callback registration
        // stay with the old player.
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        Log.e(TAG, "------onStartPrepared-----");
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        Log.e(TAG, "------onPrepared-----");
        // Saved progress is keyed by the assetId query parameter of mAsset; for an asset such as
        // x?assetId=42 the query below uses 42, and without that parameter the method returns with
        // no seek.
        Uri itemUri = Uri.parse(mAsset);
        String uuid = "";
        if (itemUri != null) {
            uuid = itemUri.getQueryParameter("assetId");
        }
        Log.e(TAG, "onPrepared::assetId--->>>" + uuid);
        if (TextUtils.isEmpty(uuid)) return;
        // Only the first matching row is used, and a stored progress of 0 or less leaves playback
        // where it starts.
        List<ItemBean> itemBeans = LitePal.where("assetId=?", uuid).find(ItemBean.class);
        if (itemBeans != null && itemBeans.size() > 0) {
            ItemBean itemBean = itemBeans.get(0);
            if (itemBean != null) {
                if (itemBean.getmProgress() > 0) {
                    videoPlayer.seekTo(itemBean.getmProgress());
                }
            }
        }
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {
        Log.e(TAG, "------onClickStop-----");
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        // On completion the position is reset to 0 with the player's duration for this asset and
        // index; the floating window is closed and the shared manager stopped only if a window
        // exists.
        VideoCacheUtil.upDataProgress(mAsset, mIndex, 0, videoPlayer.getDuration(), 0f);
        if (FloatWindow.get() != null) {
            FloatWindow.destroy();
            GSYVideoManager.instance().stop();
        }
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onPlayError(String url, Object... objects) {
        Log.e(TAG, "------onPlayError-----");
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }
}
