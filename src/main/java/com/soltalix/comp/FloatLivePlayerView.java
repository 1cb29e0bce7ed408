/*
 * Wraps a FloatingVideo set to live mode in a FrameLayout and handles the player's close, play and
 * restore buttons through FloatingVideo.OnMyViewClickListener. setData stores the channel details
 * and starts playback from detailUrl; the stored values are used only when the restore button
 * opens LiveVideoActivity. Both close and restore tear down the floating window and release the
 * player through destroyFloatView.
 */
package com.soltalix.comp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.soltalix.activity.LiveVideoActivity;
import com.soltalix.util.floatUtil.FloatWindow;

/**
 * 播放器view,如果直接使用，需要考虑事件分发问题
 */
public class FloatLivePlayerView extends FrameLayout implements FloatingVideo.OnMyViewClickListener {

    private static final String TAG = "FloatLivePlayerView";
    private FloatingVideo livePlayer;
    private String jsonUrl = "";
    private Context mContext;
    private boolean isFull = false;
    private String channelId;
    private String channelName;
    private String contentImage;
    private String layout;

    public FloatLivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FloatLivePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public FloatLivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context) {

        this.mContext = context;

        livePlayer = new FloatingVideo(context);
        livePlayer.setIsTouchWiget(false);
        // 直播类型
        livePlayer.setVideoType(2);
        // Registering this view is what routes the player's button clicks to the three callbacks
        // below.
        livePlayer.setOnMyViewClickListener(this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(livePlayer, layoutParams);
    }

    public void setData(String detailUrl, String jsonUrl, boolean isFull, String channelId, String channelName, String contentImage, String layout) {
        this.jsonUrl = jsonUrl;
        this.isFull = isFull;
        this.channelId = channelId;
        this.channelName = channelName;
        this.contentImage = contentImage;
        this.layout = layout;

        // Playback uses detailUrl, while jsonUrl is kept only to be passed to LiveVideoActivity as
        // the url extra.
        livePlayer.setUp(detailUrl, false, "");
        livePlayer.startPlayLogic();
    }

    /**
     * 直接使用
     */
    public FloatingVideo getVideoPlayer() {
        // The context must be an Activity or the cast throws ClassCastException; the hosting
        // Activity is finished before the player is handed to the caller.
        Activity context = (Activity) mContext;
        context.finish();
        return livePlayer;
    }

    private void destroyFloatView() {
        // Does nothing unless a floating window exists; playback is stopped only if the shared
        // GSYVideoManager player is playing, but whenever the window existed the player is
        // released and its callback cleared.
        if (FloatWindow.get() != null) {
            FloatWindow.destroy();
            if (GSYVideoManager.instance().getPlayer() != null && GSYVideoManager.instance().getPlayer().isPlaying()) {
                livePlayer.stopPlayer();
            }
            livePlayer.release();
            livePlayer.setVideoAllCallBack(null);
        }
    }

    @Override
    public void closeViewClick() {
        destroyFloatView();
    }

    @Override
    public void startViewClick() {
        // 2: 播放中
        if (livePlayer.getCurrentState() == 2) {
            // Any state other than 2 resumes, so the button toggles between pause and play.
            livePlayer.onVideoPause();
        } else {
            livePlayer.onVideoResume(false);
        }
    }

    @Override
    public void normalModeViewClick() {
        // The floating window is torn down before the activity starts; the extras carry the values
        // saved by setData, and if setData was never called they are null and url is the empty
        // string.
        destroyFloatView();
        Intent intent = new Intent(mContext, LiveVideoActivity.class);
        intent.putExtra("url", jsonUrl);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        intent.putExtra("contentImage", contentImage);
        intent.putExtra("layout", layout);
        mContext.startActivity(intent);
    }
}
