/*
 * Extends the statistics-aware IJK player with a cover thumbnail, a mute toggle tied to the device
 * volume, and a draggable small-window mode. init finds the layout's views and checks the volume
 * once. While the view is attached, a VolumeChangeObserver keeps the shared GSYVideoManager mute
 * flag, the isSlient field and the volume icon in step. The changeUiTo* overrides run after the
 * base class's state changes and then show or hide the volume, fullscreen, bottom and start
 * controls, with byStartedClick keeping them hidden until the user taps or drags the seek bar.
 * Fullscreen and small-window players are new instances, so the cover and animation settings are
 * copied onto them, and the isAutoPlay preference decides what completion shows.
 */
package com.soltalix.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.bean.VideoBean;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.VolumeChangeObserver;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SampleCoverVideo extends StatisticsIJKVideo implements VolumeChangeObserver.OnVolumeChangeListener {
    private RelativeLayout playOver;
    private View nextTips;
    /**
     * Set only on the instance returned by showSmallVideo; changeUiToPlayingShow reads it to keep
     * the top and bottom bars hidden in the small window.
     */
    private boolean isSmall = false;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        // The cover is shown when the state is -1 (not yet set), normal or error, so a fresh or
        // failed player shows its thumbnail instead of an empty surface.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        mVolume = (ImageView) findViewById(R.id.mVolume);
        // The statistics call sits in finally, so the click is recorded even if switchVolume
        // throws.
        mVolume.setOnClickListener(new OnClickListener() {
            // join point describing this onClick for the click statistics aspect
            private final JoinPoint.StaticPart clickPart = createClickPart();

            private JoinPoint.StaticPart createClickPart() {
                Factory factory = new Factory("SampleCoverVideo.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.soltalix.comp.SampleCoverVideo$1", "android.view.View",
                                "v", "", "void"), 84);
            }

            @Override
            public void onClick(View v) {
                // Builds the runtime join point from the static part, passing this listener as
                // both this and target and the clicked view as the single argument.
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    switchVolume(mVolume);
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        mFullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        mLoadingProgressBar = findViewById(R.id.loadingView);
        playOver = (RelativeLayout) findViewById(R.id.playOver);
        nextTips = findViewById(R.id.next_video_tips);
        volumeChangeObserver = new VolumeChangeObserver(context);
        volumeChangeObserver.setOnVolumeChangeListener(this);
        // A volume of zero or less at creation starts the player muted, so the icon and the
        // manager's flag match the device; otherwise isSlient keeps its default false and the icon
        // is left as the layout sets it.
        if (volumeChangeObserver.getCurrentVolume() <= 0) {

            GSYVideoManager.instance().setNeedMute(true);
            isSlient = true;
            mVolume.setImageResource(R.mipmap.ic_volume_mute);
        }

    }


    /** The volume is heard only while the player is in a window (a list row or a fullscreen copy comes and goes). */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        volumeChangeObserver.registerVolumeReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow, so each attach and detach cycle adds
        // and removes exactly one receiver.
        super.onDetachedFromWindow();
        volumeChangeObserver.unregisterVolumeReceiver();
    }

    /**
     * The URL and fallback resource are kept so that startWindowFullscreen can load the same cover
     * into the fullscreen copy.
     */
    String mCoverOriginUrl;
    int mDefaultRes;
    private ImageView mCoverImage;

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
        // frame(1000000) is in microseconds, so a video URL yields its frame at one second. The
        // same res is the placeholder while loading and the image on failure. The application
        // context ties the request to the app rather than to this view's activity.
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(1000000)
                                .centerCrop()
                                .error(res)
                                .placeholder(res))
                .load(url)
                .into(mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class builds a new player in the window; the cast relies on it being an
        // instance of this class.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        return sampleCoverVideo;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        // free space left around the small window for dragging
        int width = CommonUtil.getScreenWidth(mContext) - size.x;
        int height = CommonUtil.getScreenHeight(mContext) - size.y;
        if (actionBar) {
            // The cast requires mContext to be an Activity whenever actionBar is true; any other
            // context throws ClassCastException.
            height -= CommonUtil.getActionBarHeight((Activity) mContext);
        }
        if (statusBar) {
            height -= CommonUtil.getStatusBarHeight(mContext);
        }
        sampleCoverVideo.setSmallVideoTextureView(new MySmallVideoTouch(mContext, sampleCoverVideo, width, height));
        sampleCoverVideo.isSmall = true;
        // The small window shows no start button, title or back button; only the copy is changed,
        // not this player.
        sampleCoverVideo.mStartButton.setVisibility(GONE);

        sampleCoverVideo.getTitleTextView().setVisibility(View.GONE);
        sampleCoverVideo.getBackButton().setVisibility(View.GONE);
        return sampleCoverVideo;
    }


    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        SampleCoverVideo sf = (SampleCoverVideo) from;
        SampleCoverVideo st = (SampleCoverVideo) to;
        // mShowFullAnimation is copied on top of the base parameters because clearFullscreenLayout
        // reads it on the copy to decide whether to wait for the rotation.
        st.mShowFullAnimation = sf.mShowFullAnimation;
    }


    @Override
    protected void clearFullscreenLayout() {
        // An exit request that arrives before the fullscreen animation has ended is dropped
        // entirely; nothing is restored until a later call.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // backToProtVideo returns how many milliseconds the rotation back to portrait takes.
            // The listener is then released and the field nulled so orientation tracking stops.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }
        // Without the animation the player is restored at once, whatever the rotation delay was.
        if (!mShowFullAnimation) {
            delay = 0;
        }

        // The fullscreen copy is looked up by getFullId inside the activity's content view, and
        // its flag is cleared before restoring; the cast assumes that view is this class.
        ViewGroup vp = (ViewGroup) (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            SampleCoverVideo gsyVideoPlayer = (SampleCoverVideo) oldF;
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }

        // A zero delay restores synchronously; otherwise backToNormal is posted so it runs after
        // the rotation finishes.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);

        }

    }


    private ImageView mVolume;
    private boolean isSlient = false;

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        //第一帧render的时候，隐藏掉封面
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests to hide the cover through setViewShowState are swallowed, so base-class state
        // changes never hide it. Only onSurfaceUpdated and onSurfaceAvailable hide it, by calling
        // setVisibility directly.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {

        } else {
            super.setViewShowState(view, visibility);
        }
    }


    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // Non-texture renderers hide the cover as soon as the surface exists; with TextureView the
        // cover waits for the first rendered frame in onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }


    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        setViewShowState(mVolume, INVISIBLE);
        setViewShowState(mFullscreenButton, INVISIBLE);
    }


    /**
     * Becomes true after a tap toggle or a seek-bar drag and is cleared in changeUiToNormal. While
     * false, the buffering and playing states keep the controls hidden.
     */
    protected boolean byStartedClick;

    @Override
    protected void onClickUiToggle() {
        // With fullscreen locked, a tap only reveals the lock button and leaves byStartedClick
        // unchanged.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        byStartedClick = true;
        super.onClickUiToggle();
    }

    private ImageView listItemBtn;
    private LinearLayout watchContainer;

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        byStartedClick = false;
        // These list-row views come from setItemBtn and are null until it is called; each return
        // to normal shows them again.
        if (listItemBtn != null) listItemBtn.setVisibility(View.VISIBLE);
        if (watchContainer != null) watchContainer.setVisibility(View.VISIBLE);
        setViewShowState(playOver, INVISIBLE);
        setViewShowState(nextTips, INVISIBLE);
        setViewShowState(mVolume, INVISIBLE);
        setViewShowState(mFullscreenButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);

        // Only a MyLoadingView is made visible and animated here; any other loading view is left
        // to the base class.
        if (mLoadingProgressBar instanceof MyLoadingView) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            ((MyLoadingView) mLoadingProgressBar).startPlay();
        }

    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }

        if (mLoadingProgressBar instanceof MyLoadingView) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            ((MyLoadingView) mLoadingProgressBar).startPlay();
        }
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(mVolume, INVISIBLE);
        setViewShowState(mFullscreenButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mVolume, VISIBLE);
        setViewShowState(mFullscreenButton, VISIBLE);
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        setViewShowState(mVolume, INVISIBLE);
        setViewShowState(mFullscreenButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        setViewShowState(mVolume, VISIBLE);
        setViewShowState(mFullscreenButton, VISIBLE);
        // The volume and fullscreen buttons were just made visible and are hidden again here, so
        // in the playing state they appear only after user interaction.
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mVolume, INVISIBLE);
            setViewShowState(mFullscreenButton, INVISIBLE);
        }
        if (isSmall) {
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        // After preparation only the thin bottom progress bar stays visible.
        setViewShowState(mBottomProgressBar, VISIBLE);

    }

    @Override
    protected void changeUiToCompleteShow() {

        // With auto-play on, the base completion UI is shown, the replay overlay is removed and
        // the next-video tip appears. With it off, the player returns to the normal UI, which also
        // clears byStartedClick, and the start button is removed.
        if (PreferencesUtil.getBoolean("isAutoPlay")) {
            super.changeUiToCompleteShow();
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);

            setViewShowState(playOver, GONE);
            setViewShowState(nextTips, View.VISIBLE);
        } else {
            changeUiToNormal();
            mStartButton.setVisibility(GONE);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A seek-bar drag counts as user interaction, just like a tap.
        byStartedClick = true;
        super.onStartTrackingTouch(seekBar);
    }

    private void switchVolume(ImageView iv) {
        // The mute flag lives on the shared manager instance, not on this view, and isSlient with
        // the icon mirrors it.
        if (isSlient) {
            GSYVideoManager.instance().setNeedMute(false);
            isSlient = false;
            iv.setImageResource(R.mipmap.ic_volume_normal);
        } else {
            GSYVideoManager.instance().setNeedMute(true);
            isSlient = true;
            iv.setImageResource(R.mipmap.ic_volume_mute);
        }

    }


    @Override
    public int getShrinkImageRes() {
        // -1 means no custom image was set, so the bundled icon is used.
        if (mShrinkImageRes == -1) {
            return R.mipmap.ic_small_screen;
        } else {
            return mShrinkImageRes;
        }

    }

    @Override
    public int getEnlargeImageRes() {
        if (mEnlargeImageRes == -1) {
            return R.mipmap.ic_full_screen;
        } else {
            return mEnlargeImageRes;
        }
    }

    private VolumeChangeObserver volumeChangeObserver;

    @Override
    protected void updateStartImage() {
        // The cast relies on mStartButton being an ImageView in this layout. Playing shows
        // pic_103, normal hides the button, and every other state, such as pause, error or
        // completion, shows pic_94.
        ImageView imageView = (ImageView) mStartButton;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.pic_103);
        } else if (mCurrentState == CURRENT_STATE_NORMAL) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.pic_94);
        }
    }

    public void setItemBtn(ImageView itemBtn, LinearLayout watchItem) {
        listItemBtn = itemBtn;
        watchContainer = watchItem;
    }


    @Override
    public void onVolumeChange(int volume) {
        // The device volume overrides any manual toggle: any level above 0 unmutes, and 0 or less
        // mutes.
        if (volume > 0) {
            GSYVideoManager.instance().setNeedMute(false);
            isSlient = false;
            mVolume.setImageResource(R.mipmap.ic_volume_normal);
        } else {
            GSYVideoManager.instance().setNeedMute(true);
            isSlient = true;
            mVolume.setImageResource(R.mipmap.ic_volume_mute);

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (PreferencesUtil.getBoolean("isAutoPlay"))
            if ((100 - progress) * getDuration() / 100 < 5000) {
                // The isShown check skips the call on later progress ticks once the tip is already
                // visible.
                if (!nextTips.isShown())
                    setViewShowState(nextTips, View.VISIBLE);
            }
    }

    public boolean isSlient() {

        return isSlient;
    }

    /**
     * A pause from outside restores the normal UI rather than the pause UI, which also clears
     * byStartedClick.
     */
    public void changeUiToPause() {
        changeUiToNormal();
    }

    /**
     * assetType and asset are only stored and returned; nothing else in this class reads them.
     */
    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getAssetType() {
        return assetType;
    }

    private String assetType;

    private VideoBean videoBean;

    /**
     * The bean is only stored here for later retrieval through getVideoBean.
     */
    @Override
    public void setVideoBean(VideoBean bean) {
        this.videoBean = bean;
    }

    @Override
    public VideoBean getVideoBean() {
        return this.videoBean;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public String getAsset() {
        return asset;
    }

    private String asset;
}
