// Stand-in for GSYVideoPlayer (not served): keeps player state, position and duration and fires its callbacks; it decodes nothing.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

// The player view: state, the shared player's position, the controls found in the layout by their ids
// (start, back, title, fullscreen, progress, current, total, layout_top, layout_bottom, surface_container,
// thumb, bottom_progressbar, lock_screen, loading), and the callbacks.
public abstract class GSYVideoView extends FrameLayout implements GSYMediaPlayerListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, GSYTextureView.SurfaceListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL = 1000;

    protected Context mContext;
    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mIsTouchWiget = true;
    protected boolean mTouchingProgressBar;
    protected boolean mHadPlay;
    protected float mSpeed = 1f;
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition;
    protected int mEnlargeImageRes = -1;
    protected int mShrinkImageRes = -1;
    protected AudioManager mAudioManager;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected GSYRenderView mRenderView;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected View mThumbImageViewLayout;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_PLAYING || !isCurrentMediaListener()) {
                return;
            }
            long duration = getGSYVideoManager().getDuration();
            long position = getGSYVideoManager().getCurrentPosition();
            setTextAndProgress(position, duration);
            if (duration > 0 && position >= duration) {
                onAutoCompletion();
            } else {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected abstract int getLayoutId();

    protected abstract void setStateAndUi(int state);

    protected abstract void onClickUiToggle();

    protected void init(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mTextureViewContainer = find("surface_container", new FrameLayout(context), Gravity.FILL);
        mTopContainer = find("layout_top", null, 0);
        mBottomContainer = find("layout_bottom", null, 0);
        mBackButton = find("back", new ImageView(context), Gravity.TOP | Gravity.START);
        mTitleTextView = find("title", new TextView(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mStartButton = find("start", new ImageView(context), Gravity.CENTER);
        mFullscreenButton = find("fullscreen", new ImageView(context), Gravity.BOTTOM | Gravity.END);
        mProgressBar = find("progress", null, 0);
        mCurrentTimeTextView = find("current", null, 0);
        mTotalTimeTextView = find("total", null, 0);
        mThumbImageViewLayout = find("thumb", null, 0);
        mBottomProgressBar = find("bottom_progressbar", null, 0);
        mLockScreen = find("lock_screen", null, 0);
        mLoadingProgressBar = find("loading", null, 0);

        mStartButton.setOnClickListener(this);
        mTextureViewContainer.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mFullscreenButton.setImageResource(mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes());
        if (mLockScreen != null) {
            mLockScreen.setOnClickListener(this);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
    }

    // A control the layout has under this id name; the fallback is added when the layout has none.
    @SuppressWarnings("unchecked")
    private <T extends View> T find(String name, T fallback, int gravity) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View v = id == 0 ? null : findViewById(id);
        if (v != null || fallback == null) {
            return (T) v;
        }
        int size = gravity == Gravity.FILL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        addView(fallback, gravity == Gravity.FILL ? 0 : getChildCount(), new LayoutParams(size, size, gravity));
        return fallback;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mCurrentPosition = 0;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        if (isCurrentMediaListener() && mCurrentState != CURRENT_STATE_NORMAL) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoManager manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        manager.prepare(mUrl, mSpeed);
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
    }

    protected void addTextureView() {
        mTextureViewContainer.removeAllViews();
        mRenderView = new GSYRenderView(new GSYTextureView(getContext(), this));
        mRenderView.attach(mTextureViewContainer);
    }

    public GSYRenderView getRenderProxy() {
        return mRenderView;
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPlay = true;
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        getGSYVideoManager().start();
        if (mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = -1;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
        startProgressTimer();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        cancelProgressTimer();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        cancelProgressTimer();
        mTextureViewContainer.removeAllViews();
        mRenderView = null;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onError(int what, int extra) {
        cancelProgressTimer();
        getGSYVideoManager().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    @Override
    public void onSeekComplete() {
        setTextAndProgress(getGSYVideoManager().getCurrentPosition(), getGSYVideoManager().getDuration());
    }

    /**
     * The body is empty in this stub, unlike GSYVideoPlayer, which hands the new surface to the
     * player so frames are drawn on it.
     */
    public void onSurfaceAvailable(Surface surface) {
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    public void onVideoPause() {
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            getGSYVideoManager().pause();
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            cancelProgressTimer();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        if (!isCurrentMediaListener() || mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        if (seek && mCurrentPosition > 0) {
            getGSYVideoManager().seekTo(mCurrentPosition);
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        startProgressTimer();
    }

    public void release() {
        cancelProgressTimer();
        if (isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
            getGSYVideoManager().setListener(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void seekTo(long position) {
        if (isCurrentMediaListener() && getGSYVideoManager().isPrepared()) {
            getGSYVideoManager().seekTo(position);
        } else {
            mSeekOnStart = position;
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getDuration() {
        return isCurrentMediaListener() ? (int) getGSYVideoManager().getDuration() : 0;
    }

    public long getCurrentPositionWhenPlaying() {
        return isCurrentMediaListener() ? getGSYVideoManager().getCurrentPosition() : 0;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setSpeed(speed);
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes == -1 ? android.R.drawable.ic_menu_crop : mEnlargeImageRes;
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes == -1 ? android.R.drawable.ic_menu_revert : mShrinkImageRes;
    }

    // The frame on show; null when no frame has been drawn.
    public void taskShotPic(GSYVideoShotListener listener) {
        Bitmap bitmap = mRenderView == null ? null : ((GSYTextureView) mRenderView.getShowView()).getBitmap();
        listener.getBitmap(bitmap);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void startProgressTimer() {
        mHandler.removeCallbacks(progressTask);
        mHandler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    protected void cancelProgressTimer() {
        mHandler.removeCallbacks(progressTask);
    }

    protected void setTextAndProgress(long position, long duration) {
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        // The secondary progress here is a fixed value of either 100 or 0, unlike GSYVideoPlayer,
        // which reports how much of the video has buffered.
        int secProgress = duration > 0 && getGSYVideoManager().isPrepared() ? 100 : 0;
        if (!mTouchingProgressBar && mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        }
        if (mTotalTimeTextView != null && duration > 0) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
        }
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, (int) position, (int) duration);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mThumbImageViewLayout) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartThumb(mUrl, mTitle, this);
            }
            if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == -1) {
                startPlayLogic();
            }
        } else if (v == mTextureViewContainer) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickBlankFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
                }
            }
            onClickUiToggle();
        }
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == -1 || mCurrentState == CURRENT_STATE_ERROR) {
            if (mVideoAllCallBack != null) {
                if (mCurrentState == CURRENT_STATE_ERROR) {
                    mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                }
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                }
            }
            onVideoResume(false);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(getDuration() * (long) progress / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mUrl, mTitle, this);
            }
        }
        if (isInPlayingState() && getDuration() > 0) {
            seekTo(getDuration() * (long) seekBar.getProgress() / 100);
        }
    }
}
