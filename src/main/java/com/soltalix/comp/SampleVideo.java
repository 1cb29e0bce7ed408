/*
 * Builds its extra views in code: init adds a more button, a second fullscreen button and a tip
 * text over the inherited views, and puts a GestureDetector on the picture. onSwipe picks a
 * gesture kind at the first scroll of a touch and applies it on every move. endSwipe, on up or
 * cancel, seeks to the chosen position or hands a vertical swipe to the listener. The list setUp
 * records the streams and plays the one at mSourcePosition, and switchDifinition sets up another
 * one and resumes at the same position. The dismiss and tip timers post on mHandler and are
 * removed before reposting or on stop.
 */
package com.soltalix.comp;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.soltalix.bean.SwitchVideoModel;

import java.util.ArrayList;
import java.util.List;

import hk.renrofen.an.R;

/**
 * The detail page's player: one stream per definition (switched at the same position), an ad
 * mode, an audio mode, a "more" and a second fullscreen button, and gestures on the picture: in
 * fullscreen a horizontal swipe seeks and a vertical one sets the brightness (left half) or the
 * volume (right half); otherwise a vertical swipe is handed to the page.
 */
public class SampleVideo extends StatisticsIJKVideo {

    public interface OnDirectionYMoveListener {
        void onDirectionYMove(boolean isSlideUpDirection);
    }

    /**
     * Milliseconds before dismissTask hides the controls, and before hideTip hides the tip.
     */
    private static final int DISMISS_DELAY = 2500;

    /**
     * Set from the first stream's type by the list setUp; while true, a horizontal swipe does not
     * seek.
     */
    public boolean isAdModel;
    private List<SwitchVideoModel> mUrlList = new ArrayList<>();
    /**
     * Index into mUrlList of the stream in use; the list setUp resets it to 0 when it is out of
     * range.
     */
    private int mSourcePosition;
    private ImageView mMoreView;
    private ImageView mFullscreenView;
    private TextView mTipView;
    private SeekBar mSeekBar;
    private SeekBar mLandSeekBar;
    private OnDirectionYMoveListener onDirectionYMoveListener;
    private GestureDetector mGestureDetector;
    /**
     * Kind of the current touch: 0 until the first move decides it, -1 for a horizontal swipe
     * outside fullscreen, which is then ignored, and 1 to 4 as onSwipe lists; cleared at each down
     * and in endSwipe.
     */
    private int mGesture;
    /**
     * True once a seek swipe has moved; endSwipe then seeks, and isTracking reports false
     * meanwhile.
     */
    private boolean mSeeking;
    private boolean mSlideUp;
    private long mSeekPosition;
    /**
     * Start values of the gesture: each move sets volume or brightness from these plus the total
     * travel since down, not by steps.
     */
    private float mStartVolume;
    private float mStartBrightness;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // Hides the controls only if still playing when this fires, so a paused player keeps
            // them shown.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                hideAllWidget();
            }
        }
    };

    private final Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            mTipView.setVisibility(GONE);
        }
    };

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Added after super.init, so they sit above the inherited views.
        mMoreView = addControl(android.R.drawable.ic_menu_more, Gravity.TOP | Gravity.END);
        mFullscreenView = addControl(R.mipmap.ic_full_screen, Gravity.CENTER_VERTICAL | Gravity.END);
        mTipView = new TextView(context);
        mTipView.setText(R.string.next_video_tip);
        mTipView.setTextColor(0xffffffff);
        mTipView.setVisibility(GONE);
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return onSwipe(e1, e2);
            }
        });
        mTextureViewContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new touch clears the last gesture before the detector sees it.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mGesture = 0;
                }
                // Once any kind is set, -1 included, the touch is consumed, so later moves and the
                // up do not reach the picture's own click handling; a plain tap leaves 0 and
                // passes through.
                boolean swiping = mGestureDetector.onTouchEvent(event) || mGesture != 0;
                int action = event.getActionMasked();
                // Runs after the detector has seen the final event, so the last move is applied
                // before the seek is made.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    endSwipe();
                }
                return swiping;
            }
        });
    }

    private ImageView addControl(int icon, int gravity) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(icon);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** First move decides: 1 seek, 2 brightness, 3 volume, 4 handed to the page. */
    private boolean onSwipe(MotionEvent down, MotionEvent move) {
        float dx = move.getX() - down.getX();
        float dy = move.getY() - down.getY();
        if (mGesture == 0) {
            if (!mIfCurrentIsFullscreen) {
                // Outside fullscreen only a mostly vertical swipe counts, and its direction is
                // fixed at this first move.
                mGesture = Math.abs(dy) > Math.abs(dx) ? 4 : -1;
                mSlideUp = dy < 0;
            } else if (Math.abs(dx) > Math.abs(dy)) {
                mGesture = 1;
                mSeekPosition = getGSYVideoManager().getCurrentPosition();
            } else {
                // Chosen by where the finger went down: left half is brightness, right half is
                // volume.
                mGesture = down.getX() < getWidth() / 2f ? 2 : 3;
                mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float brightness = CommonUtil.scanForActivity(getContext()).getWindow().getAttributes().screenBrightness;
                // A negative value means the window follows the system brightness, so 0.5 is used
                // as the start.
                mStartBrightness = brightness < 0 ? 0.5f : brightness;
            }
        }
        if (mGesture == 1 && getDuration() > 0 && !isAdModel) {
            mSeeking = true;
            // Offset from the position playing at each move: with a 1000 px wide view and a 600000
            // ms video, dx 100 adds 60000 ms; the result is clamped to 0 through the duration.
            long target = getGSYVideoManager().getCurrentPosition() + (long) (dx / getWidth() * getDuration());
            mSeekPosition = Math.max(0, Math.min(getDuration(), target));
            // Progress in ten-thousandths of the duration, for example 60000 of 600000 ms gives
            // 1000.
            int progress = (int) (mSeekPosition * 10000 / getDuration());
            setProgress(mSeekBar, progress);
            setProgress(mLandSeekBar, progress);
        } else if (mGesture == 2) {
            Activity activity = CommonUtil.scanForActivity(getContext());
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Swiping up makes dy negative and raises brightness, and a swipe of the full height
            // changes it by 1: start 0.5 with dy -200 on a 400 px view gives 1.0; kept between
            // 0.01 and 1.
            params.screenBrightness = Math.max(0.01f, Math.min(1f, mStartBrightness - dy / getHeight()));
            activity.getWindow().setAttributes(params);
        } else if (mGesture == 3) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // A swipe of the full height changes volume by max: max 15, start 5, dy -200 on a 600
            // px view gives 5 + 5 = 10.
            int volume = (int) Math.max(0, Math.min(max, mStartVolume - dy / getHeight() * max));
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        // True only for kinds that act, so -1 and undecided report the scroll as not handled.
        return mGesture > 0;
    }

    /**
     * Runs once per touch: hands the vertical direction to the listener, seeks if a seek swipe
     * moved, then clears the kind; moves only update the bars, and the seek happens here.
     */
    private void endSwipe() {
        if (mGesture == 4 && onDirectionYMoveListener != null) {
            onDirectionYMoveListener.onDirectionYMove(mSlideUp);
        }
        if (mSeeking) {
            mSeeking = false;
            seekTo(mSeekPosition);
        }
        mGesture = 0;
    }

    private static void setProgress(SeekBar bar, int progress) {
        if (bar != null) {
            bar.setProgress(progress);
        }
    }

    public void setOnDirectionYMoveListener(OnDirectionYMoveListener onDirectionYMoveListener) {
        this.onDirectionYMoveListener = onDirectionYMoveListener;
    }

    public void setSeekBar(SeekBar seekBar, SeekBar landSeekBar) {
        mSeekBar = seekBar;
        mLandSeekBar = landSeekBar;
    }

    /** The streams, one a definition; the one at the source position plays. */
    public boolean setUp(List<SwitchVideoModel> urls, boolean cacheWithPlay, String title) {
        // Keeps the list reference itself; switchDifinition indexes into it later.
        mUrlList = urls;
        isAdModel = !urls.isEmpty() && urls.get(0).getType() == SwitchVideoModel.VideoType.VIDEO_TYPE_AD.ordinal();
        // A position left over from a longer list would be out of range, so it falls back to the
        // first stream.
        if (mSourcePosition >= urls.size()) {
            mSourcePosition = 0;
        }
        // An empty list sets nothing up and returns false.
        return !urls.isEmpty() && setUp(urls.get(mSourcePosition).getUrl(), cacheWithPlay, title);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // A pending tip hide is removed and the tip hidden, so a tip from the previous stream does
        // not carry over; this also runs on each definition switch.
        mHandler.removeCallbacks(hideTip);
        mTipView.setVisibility(GONE);
        return super.setUp(url, cacheWithPlay, title);
    }

    public int getSourcePosition() {
        return mSourcePosition;
    }

    public void setSourcePosition(int sourcePosition) {
        mSourcePosition = sourcePosition;
    }

    /** Plays the stream of another definition from where this one is. */
    public void switchDifinition(int position) {
        // Switching to the same stream, or to an index past the list, does nothing.
        if (position == mSourcePosition || position >= mUrlList.size()) {
            return;
        }
        // Position and playing state are read before setUp replaces the stream.
        long current = getGSYVideoManager().getCurrentPosition();
        boolean playing = isInPlayingState();
        mSourcePosition = position;
        setUp(mUrlList.get(position).getUrl(), mCache, mTitle);
        // A player that was not playing only switches streams; a playing one starts the new stream
        // at the saved position through setSeekOnStart.
        if (playing) {
            setSeekOnStart(current);
            startPlayLogic();
        }
    }

    public void isAudioMode(boolean audioMode) {
        // Alpha 0 hides the picture while the view keeps its place and size.
        mTextureViewContainer.setAlpha(audioMode ? 0f : 1f);
    }

    public void stopPlayer() {
        // Unlike FloatingVideo.stopPlayer, this also cancels the dismiss timer and ends in the
        // normal state rather than paused.
        cancelDismissViewTimer();
        cancelProgressTimer();
        if (isCurrentMediaListener()) {
            getGSYVideoManager().stop();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void showTip() {
        // Shows the tip only while it is hidden, so repeated calls do not push back the hide,
        // which comes DISMISS_DELAY ms later.
        if (mTipView.getVisibility() != VISIBLE) {
            mTipView.setVisibility(VISIBLE);
            mHandler.postDelayed(hideTip, DISMISS_DELAY);
        }
    }

    public View getMoreView() {
        return mMoreView;
    }

    public View getFullscreenView() {
        return mFullscreenView;
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    public boolean isLockCurScreen() {
        return mLockCurScreen;
    }

    /** False while the user drags the position, so nothing else moves the bars. */
    public boolean isTracking() {
        return !mSeeking && !mTouchingProgressBar;
    }

    public void startDismissViewTimer() {
        // Cancels first so only one dismiss is ever pending, and each call restarts the full
        // delay.
        cancelDismissViewTimer();
        mHandler.postDelayed(dismissTask, DISMISS_DELAY);
    }

    public void cancelDismissViewTimer() {
        mHandler.removeCallbacks(dismissTask);
    }

    public void showAllWidget() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mMoreView, VISIBLE);
        // In fullscreen the second fullscreen button stays gone.
        setViewShowState(mFullscreenView, mIfCurrentIsFullscreen ? GONE : VISIBLE);
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        // INVISIBLE rather than GONE, so the other views keep their place.
        setViewShowState(mMoreView, INVISIBLE);
        setViewShowState(mFullscreenView, INVISIBLE);
    }

    public void changeUiToFullscreen() {
        // Sets the flag that onSwipe and showAllWidget read, shows the back button and hides the
        // second fullscreen button.
        mIfCurrentIsFullscreen = true;
        setViewShowState(mBackButton, VISIBLE);
        setViewShowState(mFullscreenView, GONE);
    }

    public void backToNormalscreen() {
        mIfCurrentIsFullscreen = false;
        setViewShowState(mFullscreenView, VISIBLE);
    }
}
