// Stand-in for GSYVideoPlayer (not served): keeps player state, position and duration and fires its callbacks; it decodes nothing.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

// Fullscreen and the small window: a copy of the player (same class, built with (Context, Boolean)) is laid
// over the activity's content and takes over the shared player; going back hands it back.
public abstract class GSYBaseVideoPlayer extends GSYVideoView {
    private static final int FULL_ID = View.generateViewId();
    private static final int SMALL_ID = View.generateViewId();

    protected boolean mFullAnimEnd = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mRotateWithSystem = true;
    protected OrientationUtils mOrientationUtils;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getFullId() {
        return FULL_ID;
    }

    private ViewGroup content() {
        return (ViewGroup) CommonUtil.scanForActivity(getContext()).findViewById(android.R.id.content);
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        View full = activity == null ? null : content().findViewById(FULL_ID);
        return full instanceof GSYBaseVideoPlayer && full != this ? (GSYBaseVideoPlayer) full : this;
    }

    private GSYBaseVideoPlayer copyInto(Context context, int id, FrameLayout.LayoutParams params, boolean full) {
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, full);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        copy.setId(id);
        cloneParams(this, copy);
        ViewGroup content = content();
        View old = content.findViewById(id);
        if (old != null) {
            content.removeView(old);
        }
        content.addView(copy, params);
        cancelProgressTimer();
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setListener(copy);
            copy.addTextureView();
        }
        copy.setStateAndUi(mCurrentState);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            copy.startProgressTimer();
        }
        return copy;
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // In this stub, actionBar is ignored and statusBar only adds FLAG_FULLSCREEN. The library
        // hides the action bar and the status bar according to these two flags.
        Activity activity = CommonUtil.scanForActivity(context);
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        final GSYBaseVideoPlayer copy = copyInto(context, FULL_ID, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
        copy.mIfCurrentIsFullscreen = true;
        copy.getFullscreenButton().setImageResource(getShrinkImageRes());
        View.OnClickListener back = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFullscreenLayout();
            }
        };
        copy.getFullscreenButton().setOnClickListener(back);
        copy.getBackButton().setOnClickListener(back);
        copy.getBackButton().setVisibility(VISIBLE);
        mOrientationUtils = new OrientationUtils(activity, copy);
        mOrientationUtils.setRotateWithSystem(mRotateWithSystem);
        mOrientationUtils.setEnable(mRotateViewAuto);
        if (mLockLand || !mRotateViewAuto) {
            mOrientationUtils.toggleFullscreen();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, copy);
        }
        return copy;
    }

    protected void clearFullscreenLayout() {
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            mOrientationUtils.releaseListener();
            mOrientationUtils = null;
        }
        if (!mShowFullAnimation) {
            delay = 0;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                backToNormal();
            }
        }, delay);
    }

    protected void backToNormal() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View full = content().findViewById(FULL_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            takeBack((GSYBaseVideoPlayer) full);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    private void takeBack(GSYBaseVideoPlayer copy) {
        copy.cancelProgressTimer();
        ((ViewGroup) copy.getParent()).removeView(copy);
        mCurrentState = copy.mCurrentState;
        if (getGSYVideoManager().listener() == copy) {
            getGSYVideoManager().setListener(this);
            addTextureView();
        }
        setStateAndUi(mCurrentState);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        }
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The small window is pinned to the bottom end corner, and actionBar and statusBar are
        // ignored. The library offsets the window by the action bar and status bar heights when
        // these flags are set.
        GSYBaseVideoPlayer copy = copyInto(getContext(), SMALL_ID,
                new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END), false);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterSmallWidget(mUrl, mTitle, copy);
        }
        return copy;
    }

    public void hideSmallVideo() {
        View small = content().findViewById(SMALL_ID);
        if (small instanceof GSYBaseVideoPlayer) {
            takeBack((GSYBaseVideoPlayer) small);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onQuitSmallWidget(mUrl, mTitle, this);
            }
        }
    }

    public void setSmallVideoTextureView(View.OnTouchListener onTouchListener) {
        mTextureViewContainer.setOnClickListener(null);
        mTextureViewContainer.setOnTouchListener(onTouchListener);
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mSpeed = from.mSpeed;
        to.mHadPlay = from.mHadPlay;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mEnlargeImageRes = from.mEnlargeImageRes;
        to.mShrinkImageRes = from.mShrinkImageRes;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    @Override
    public void onClick(View v) {
        if (v == mFullscreenButton && v != null && !mIfCurrentIsFullscreen) {
            startWindowFullscreen(getContext(), true, true);
        } else if (v == mLockScreen && v != null) {
            mLockCurScreen = !mLockCurScreen;
            // Platform lock icons are used here, where the library uses lock drawables of its own.
            mLockScreen.setImageResource(mLockCurScreen ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
            if (mLockCurScreen) {
                hideAllWidget();
                setViewShowState(mLockScreen, VISIBLE);
            } else {
                onClickUiToggle();
            }
        } else {
            super.onClick(v);
        }
    }

    public abstract void hideAllWidget();
}
