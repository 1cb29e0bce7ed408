/*
 * Extends StatisticsIJKVideo so it can play inside the FloatWindow. init hides the inherited
 * fullscreen, back and title views and routes the window's two buttons to onClick.
 * onAttachedToWindow starts playback once the view is shown, provided a url was set and nothing
 * has started yet. Clicks go to the listener when one is set; otherwise close saves progress and
 * destroys the window, and backToPage also reopens VarietyVideoActivity. A tap on the picture
 * shows the controls and restarts a hide timer.
 */
package com.soltalix.comp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.util.VideoCacheUtil;
import com.soltalix.util.floatUtil.FloatWindow;

import hk.renrofen.an.R;

/**
 * The player inside the floating window: play/pause, back to the full page and close. Without an
 * OnMyViewClickListener it handles them itself for an on-demand video (type 1): the page reopens
 * at the position reached, and closing keeps that position.
 */
public class FloatingVideo extends StatisticsIJKVideo {

    public interface OnMyViewClickListener {
        void startViewClick();

        void normalModeViewClick();

        void closeViewClick();
    }

    /**
     * Milliseconds the controls stay visible after the last tap on the picture.
     */
    private static final int HIDE_DELAY = 2500;

    private View controlContainer;
    private OnMyViewClickListener onMyViewClickListener;
    private int videoType;
    private String postId;

    /**
     * Posted on mHandler by onClick. The earlier post is removed before each new one, so at most
     * one hide is pending and each tap pushes it back.
     */
    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            controlContainer.setVisibility(INVISIBLE);
        }
    };

    public FloatingVideo(Context context) {
        super(context);
    }

    public FloatingVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_floating_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        controlContainer = findViewById(R.id.controlContainer);
        // Replaces the inherited loading view with this layout's own, so setStateAndUi can drive
        // it when it is a MyLoadingView.
        mLoadingProgressBar = findViewById(R.id.loadingView);
        mFullscreenButton.setVisibility(GONE);
        mBackButton.setVisibility(GONE);
        mTitleTextView.setVisibility(GONE);
        // Both window buttons go through onClick below, which tells them apart by id.
        findViewById(R.id.normalMode).setOnClickListener(this);
        findViewById(R.id.small_close).setOnClickListener(this);
    }

    /** Shown in the floating window: plays what it was set up with, unless it already does. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts only if playback has not started, meaning the state is -1 or CURRENT_STATE_NORMAL
        // and a url is set; attaching while paused or playing leaves the state alone.
        if ((mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL) && !TextUtils.isEmpty(mUrl)) {
            startPlayLogic();
        }
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setOnMyViewClickListener(OnMyViewClickListener onMyViewClickListener) {
        this.onMyViewClickListener = onMyViewClickListener;
    }

    /** A TVB post: its stream needs the post's cookies; postId reopens the post's page. */
    public boolean setUp(String url, boolean cacheWithPlay, String title, String cookies, String postId) {
        // Kept for backToPage, which adds the post extras to the Intent only when postId is
        // non-empty.
        this.postId = postId;
        return setUp(url, cacheWithPlay, title);
    }

    public void stopPlayer() {
        // The timer is cancelled first so it cannot update the progress after the stop.
        cancelProgressTimer();
        // The shared manager is stopped only while this view is its current listener, so another
        // player that took it over keeps playing.
        if (isCurrentMediaListener()) {
            getGSYVideoManager().stop();
        }
        // Ends paused, not normal, so onAttachedToWindow will not start it again on its own.
        setStateAndUi(CURRENT_STATE_PAUSE);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mLoadingProgressBar instanceof MyLoadingView) {
            // The spinner turns only while preparing or while buffering starts; every other state
            // stops it, so each state change keeps the spinner in step.
            if (state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING_BUFFERING_START) {
                ((MyLoadingView) mLoadingProgressBar).startPlay();
            } else {
                ((MyLoadingView) mLoadingProgressBar).stopPlay();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The window buttons are matched by id first; the start button reaches the listener only
        // when one is set, and otherwise falls through to super.
        if (id == R.id.normalMode) {
            if (onMyViewClickListener != null) {
                onMyViewClickListener.normalModeViewClick();
            } else {
                backToPage();
            }
        } else if (id == R.id.small_close) {
            if (onMyViewClickListener != null) {
                onMyViewClickListener.closeViewClick();
            } else {
                close();
            }
        } else if (v == mStartButton && onMyViewClickListener != null) {
            onMyViewClickListener.startViewClick();
        } else if (v == mTextureViewContainer) {
            // Shows the controls now, then drops any pending hide and posts a new one, so they
            // vanish HIDE_DELAY ms after the last tap.
            controlContainer.setVisibility(VISIBLE);
            mHandler.removeCallbacks(hideControls);
            mHandler.postDelayed(hideControls, HIDE_DELAY);
        } else {
            super.onClick(v);
        }
    }

    private void close() {
        if (videoType == 1) {
            // Only on-demand videos save progress: the position is read as an int along with the
            // duration, under mAsset and mIndex, and it is read before release frees the player.
            VideoCacheUtil.upDataProgress(mAsset, mIndex, (int) getCurrentPositionWhenPlaying(), getDuration(), 0);
        }
        FloatWindow.destroy();
        release();
    }

    private void backToPage() {
        // Closes first, so the floating player is gone before the page opens; for any other type,
        // or an empty asset, nothing further happens.
        close();
        if (videoType != 1 || TextUtils.isEmpty(mAsset)) {
            return;
        }
        Intent intent = new Intent(getContext().getApplicationContext(), VarietyVideoActivity.class);
        // NEW_TASK is required because the application context, not an Activity, starts the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", mAsset);
        intent.putExtra("assetType", assetType);
        // Post extras are added only after the five-argument setUp has given a postId; the key is
        // spelled vedioType as it stands.
        if (!TextUtils.isEmpty(postId)) {
            intent.putExtra("post_id", postId);
            intent.putExtra("vedioType", "TVB");
        }
        getContext().getApplicationContext().startActivity(intent);
    }
}
