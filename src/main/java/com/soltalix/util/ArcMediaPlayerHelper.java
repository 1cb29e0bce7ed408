package com.soltalix.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.arcvideo.vrkit.VRConst;
import com.arcvideo.vrkit.VRVideoView;
import com.umeng.R;
import com.soltalix.comp.StatisticsArcMediaPlayer;
import com.soltalix.comp.helper.gesture.GestureHelper;

import java.io.IOException;
import java.util.HashMap;

/**
 * 挚感视频播放器的辅助类
 */
public class ArcMediaPlayerHelper implements
        ArcMediaPlayer.OnPreparedListener, ArcMediaPlayer.OnInfoListener,
        ArcMediaPlayer.onMessageListener, ArcMediaPlayer.OnBufferingUpdateListener,
        ArcMediaPlayer.OnCompletionListener, ArcMediaPlayer.OnSeekCompleteListener,
        ArcMediaPlayer.OnErrorListener, ArcMediaPlayer.OnVideoSizeChangedListener,View.OnTouchListener{

    private static final String TAG = "ArcMediaPlayerHelper";

    /**
     * View that renders the video and receives touches; it is bound to the player in openArcVideo
     * and unbound in releaseArcVideo.
     */
    private final VRVideoView mVrVideoView;

    /**
     * Receives touch events in the non-VR path, and only the down event and tap-like up events in
     * the VR path.
     */
    private final GestureHelper mGestureHelper;

    /**
     * Optional outward listeners, one per player event kind; each callback checks its listener for
     * null, so an unset listener just means that event is not forwarded.
     */
    private OnArcVideoPreparedListener onArcVideoPreparedListener;
    private OnArcVideoInfoListener onArcVideoInfoListener;
    private OnArcVideoBufferingUpdateListener onArcVideoBufferingUpdateListener;
    private OnArcVideoSeekCompleteListener onArcVideoSeekCompleteListener;
    private OnArcVideoCompletionListener onArcVideoCompletionListener;
    private OnArcVideoErrorListener onArcVideoErrorListener;
    private OnArcVideoSizeChangedListener onArcVideoSizeChangedListener;

    /**
     * Set by openArcVideo from the URL scheme and read by onTouch to decide whether touches drive
     * the VR view or only the gesture helper.
     */
    private boolean isVr = false;
    /**
     * X position of the last ACTION_DOWN in VR mode, kept so the matching ACTION_UP can measure
     * how far the finger moved.
     */
    private float downX = 0;
    /**
     * 挚感视频播放器状态定义
     */
    public enum AMMF_STATE {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAY_COMPLETED, PLAY_ERROR
    }

    /**
     * Starts at IDLE and is changed by the control methods and by the onPrepared, onCompletion and
     * onError callbacks, so it reflects the last call or event rather than a value queried from
     * the player.
     */
    private AMMF_STATE mPlayerState = AMMF_STATE.IDLE;
    /**
     * Not final because releaseArcVideo sets it to null; the control methods check for that and
     * return early.
     */
    private StatisticsArcMediaPlayer mMediaPlayer;
    private final Context mContext;
    // 视频显示区域四个顶点的坐标
    private float[] squareCoords = {
        -0.52f, 0.29f, -0.85f,
        -0.52f, -0.29f, -0.85f,
        0.52f, -0.29f, -0.85f,
        0.52f, 0.29f, -0.85f,
    };

    /**
     * Pairs a render mode with a control mode and a string resource id so one index can select a
     * complete VR viewing setup.
     */
    class ModeCombination {
        private ModeCombination(VRConst.RenderMode renderMode1, VRConst.ControlMode ctrlMode1, int labElID) {
            renderMode = renderMode1;
            ctrlMode = ctrlMode1;
            txtLabel = labElID;
        }

        VRConst.RenderMode renderMode;
        VRConst.ControlMode ctrlMode;
        int txtLabel;
    }

    /**
     * Both entries use TOUCH_AND_GYROSCOPE control and differ only in render mode, FULLVIEW at
     * index 0 and FULLVIEW3D at index 1.
     */
    private ModeCombination[] mModes = new ModeCombination[]{
            new ModeCombination(VRConst.RenderMode.FULLVIEW, VRConst.ControlMode.TOUCH_AND_GYROSCOPE, R.string.app_name),
            new ModeCombination(VRConst.RenderMode.FULLVIEW3D, VRConst.ControlMode.TOUCH_AND_GYROSCOPE, R.string.app_name),
    };
    /**
     * Index into mModes; it must stay within 0 and mModes.length - 1 or setMiCurrentMode throws
     * ArrayIndexOutOfBoundsException.
     */
    private int miCurrentMode = 0;
    /**
     * Field initializers run in declaration order, so miCurrentMode is already 0 here and both
     * modes start from entry 0 (FULLVIEW with TOUCH_AND_GYROSCOPE).
     */
    VRConst.RenderMode mRenderMode = mModes[0].renderMode;
    VRConst.ControlMode mControlMode = mModes[miCurrentMode].ctrlMode;

    /**
     * Builds and fully wires the player at construction, so a new helper is ready for openArcVideo
     * without further setup.
     */
    public ArcMediaPlayerHelper(Context context, VRVideoView vrVideoView,GestureHelper gestureHelper) {
        mContext = context;
        this.mVrVideoView = vrVideoView;
        this.mGestureHelper = gestureHelper;
        // 获取挚感视频配置文件路径
        String configFile = mContext.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini";
        Log.e(TAG, "new ArcMediaPlayer configFile--->>>" + configFile);

        // The config file path and credentials are applied before reset and listener registration,
        // so the player is configured before any source is opened.
        mMediaPlayer = new StatisticsArcMediaPlayer();

        // 设置播放器的配置文件路径
        mMediaPlayer.setConfigFile(context, configFile);

        // 设置鉴权信息
        mMediaPlayer.validate(context, Constant.accessKey, Constant.secretKey,Constant.appKey);

        // Puts the fresh player into its idle state before the listeners are attached.
        mMediaPlayer.reset();

        // The helper itself implements every player listener interface, so all player events come
        // through its methods below.
        mMediaPlayer.setOnPreparedListener(this); // 设置播放器准备好播放时的监听器
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnMessageListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        // Routes all touches on the video view through onTouch instead of the view's default
        // handling.
        mVrVideoView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops parent views from intercepting later events of this gesture, so a scrolling
        // container cannot steal drags meant for the video.
        mVrVideoView.getParent().requestDisallowInterceptTouchEvent(true);
        // For ordinary video the whole gesture goes to the GestureHelper; for VR the view gets
        // every event so the user can drag to look around.
        if (!isVr) {
            mGestureHelper.onTouchEvent(event);
        } else {
            mVrVideoView.onTouchEvent(event);
            // In VR mode only the down event and a near-stationary up event reach the
            // GestureHelper, so a drag pans the view without also counting as a tap.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                mGestureHelper.onDown(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only horizontal movement is measured; for example, a down at x=100 and an up at
                // x=120 gives an offset of 20, below 30, so it counts as a tap.
                float offsetX = event.getX() - downX;
                if (Math.abs(offsetX) < 30) { //无滑动
                    mGestureHelper.onTouchEvent(event);
                }
            }
        }

        // Always consumes the event so the view receives the rest of the gesture.
        return true;
    }

    /**
     * Switches the render mode to entry position of mModes and applies it to the view; the control
     * mode field is left as it was.
     */
    public void setMiCurrentMode(int position) {
        miCurrentMode = position;
        mRenderMode = mModes[miCurrentMode].renderMode;
        mVrVideoView.setRenderMode(mRenderMode);
    }

    public int getMiCurrentMode() {
        return miCurrentMode;
    }

    /**
     * Chooses the 3D layout of the source frames, 0 for left-right and any other value for
     * top-bottom, then applies the display quad and control mode.
     */
    public void buildVrVideoMode(int position) {
        if (mVrVideoView == null) {
            Log.e(TAG, "mVrVideoView is null, return");
            return;
        }

        if (position == 0) {
            mVrVideoView.setVideo3DMode(VRConst.Video3DMode.LeftRight);
        } else {
            mVrVideoView.setVideo3DMode(VRConst.Video3DMode.TopBottom);
        }
        // squareCoords holds four x, y, z vertices of a quad 1.04 wide and 0.58 high at depth
        // -0.85.
        mVrVideoView.setVideoCoords(squareCoords);//设置视频显示坐标
        setControlMode();//设置控制模式
    }

    /**
     * Applies mControlMode to the view, falling back to touch when the device has no motion
     * sensor, then sets lens distortion; it returns 1 when that fallback happened and 0 otherwise.
     */
    private int setControlMode() {
        boolean isGyro2Touch = false;

        // 如果选择的控制模式为陀螺仪控制或陀螺仪和触屏控制
        if (mControlMode == VRConst.ControlMode.GYROSCOPE || mControlMode == VRConst.ControlMode.TOUCH_AND_GYROSCOPE) {
            // 检测设备是否支持陀螺仪
            if (!mVrVideoView.isMotionSensorPresent()) {
                Log.e(TAG, "该设备不支持陀螺仪，将自动转为触屏模式");
                ToastUtils.showShort("该设备不支持陀螺仪，将自动转为触屏模式");

                // This rewrite of the field persists, so later calls on the same helper skip the
                // sensor check and use touch directly.
                mControlMode = VRConst.ControlMode.TOUCH;
                // 获得切换到触屏后的模式索引
                FindModeIndex();

                isGyro2Touch = true;
            }
        }

        mVrVideoView.setControlMode(mControlMode);

        // Distortion is 0.2 only for a 3D render mode with pure GYROSCOPE control; with the
        // TOUCH_AND_GYROSCOPE used by both mModes entries, or after the touch fallback, it is 0.
        if ((mRenderMode == VRConst.RenderMode.VR3DVIEW || mRenderMode == VRConst.RenderMode.FULLVIEW3D) && mControlMode == VRConst.ControlMode.GYROSCOPE) {
            mVrVideoView.setDistortionCoefficients(0.2f,0.2f);
        } else {
            mVrVideoView.setDistortionCoefficients(0.0f, 0.0f);

        }
        return isGyro2Touch ? 1 : 0;
    }

    /**
     * Looks up the mModes entry matching the current render and control modes and stores its index
     * in miCurrentMode.
     */
    private int FindModeIndex() {
        int iCount = mModes.length;
        for (int i = 0; i < iCount; i++) {
            // If no entry matches, miCurrentMode is left unchanged; after the touch fallback this
            // is the case, because both entries use TOUCH_AND_GYROSCOPE.
            if (mModes[i].ctrlMode == mControlMode && mModes[i].renderMode == mRenderMode) {
                miCurrentMode = i;
                break;
            }
        }

        return miCurrentMode;
    }

    public StatisticsArcMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public AMMF_STATE getPlayerState() {
        return mPlayerState;
    }

    /**
     * 打开挚感视频播放器并播放视频
     *
     * @param playUrl 播放地址
     */
    public void openArcVideo(String playUrl, int enableHier, String uInfo1, String uInfo2) {
        // An empty or null address, or a released player, leaves the current state and isVr
        // unchanged.
        if (mMediaPlayer == null || mVrVideoView == null || TextUtils.isEmpty(playUrl)) {
            Log.e(TAG, "openArcVideo::mMediaPlayer or mVrVideoView or playUrl is null, return");
            return;
        }

        Log.e(TAG, "playUrl--->>>" + playUrl);
        // 若用户使用VR方式进行播放
        // 则判断播放的URL是否为VR URL
        // 如果是VR URL则通过Uri来Parse真实URL
        if (playUrl.startsWith("vr://")) {
            // isVr is set here, before setDataSource, so it stays updated even if opening the
            // source fails below.
            isVr = true;
            Uri uri = Uri.parse(playUrl);
            playUrl = uri.getQueryParameter("path");
            // Applies left-right 3D layout, the display quad and the control mode, then resets the
            // render mode to entry 0, FULLVIEW.
            buildVrVideoMode(0);
            setMiCurrentMode(0);
        } else {
            isVr = false;
        }
        // 每次初始化之前调用，用于清空播放器
        mMediaPlayer.reset();

        // 设置http请求头
        HashMap<String, String> urlHeaderParams = new HashMap<String, String>();
        // These headers are passed with the source so HTTP requests carry this user agent and
        // referer.
        urlHeaderParams.put("User-Agent", "Arcvideo Player/3.5");
        urlHeaderParams.put("Referer", "Arcvideo Sample Player");

        try {
            // 设置播放源，并传入http请求头参数
            mMediaPlayer.setDataSource(playUrl, urlHeaderParams);
        } catch (IOException e) {
            // 打开播放源失败时会抛出异常
            e.printStackTrace();
            // On failure the method returns before binding the view or preparing, so mPlayerState
            // is PLAY_ERROR and no onPrepared callback follows.
            mPlayerState = AMMF_STATE.PLAY_ERROR;
            return;
        }

        // The two user info strings are passed to the player only when enableHier is exactly 2.
        if (enableHier == 2) {
            mMediaPlayer.setUserInfo(83886329, uInfo1);
            mMediaPlayer.setUserInfo(83886330, uInfo2);
        }
        // The view is bound after the source is set and before preparation, so frames have a
        // render target once decoding starts.
        mVrVideoView.setMediaPlayer(mMediaPlayer);

        // This fixed config value is set on every open, after the source and before prepareAsync.
        mMediaPlayer.setConfig(83886324, 2);

        // 异步预加载视频
        mMediaPlayer.prepareAsync();

        // 播放状态为PREPARING
        mPlayerState = AMMF_STATE.PREPARING;
    }

    /**
     * Passes both channel volumes straight to the player; like the other control methods it does
     * nothing after releaseArcVideo.
     */
    public void setArcVideoVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer == null) {
            Log.e(TAG, "setArcVideoVolume:::mMediaPlayer is null, return");
            return;
        }
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * The position is in milliseconds; completion arrives later through onSeekComplete.
     */
    public void seekToArcVideo(int msec) {
        if (mMediaPlayer == null) {
            Log.e(TAG, "seekToArcVideo:::mMediaPlayer is null, return");
            return;
        }
        mMediaPlayer.seekTo(msec);
    }

    public void startArcVideo() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "startArcVideo:::mMediaPlayer is null, return");
            return;
        }
        mMediaPlayer.start();
        // The state is set right after start() returns, without waiting for any player callback.
        mPlayerState = AMMF_STATE.STARTED;
    }

    public void pauseArcVideo() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "pauseArcVideo:::mMediaPlayer is null, return");
            return;
        }
        mMediaPlayer.pause();
        mPlayerState = AMMF_STATE.PAUSED;
    }

    public void stopArcVideo() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "stopArcVideo:::mMediaPlayer is null, return");
            return;
        }
        mMediaPlayer.stop();
        mPlayerState = AMMF_STATE.STOPPED;
    }

    /**
     * Unbinds the view before releasing, so the view no longer holds the player; the helper cannot
     * play again after this because nothing recreates the player.
     */
    public void releaseArcVideo() {
        if (mVrVideoView != null) {
            mVrVideoView.setMediaPlayer(null);
        }
        if (mMediaPlayer != null) {
            // Reset runs before release, and the field is cleared so the control methods see null
            // and return early.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 当播放器准备好播放时回调该方法
     *
     * @param mp 播放器实例
     */
    @Override
    public void onPrepared(ArcMediaPlayer mp) {
        // Moves the state from PREPARING to PREPARED before notifying, so a listener can read
        // PREPARED and call startArcVideo.
        Log.e(TAG, "---------onPrepared---------");
        // 修改播放器状态
        mPlayerState = AMMF_STATE.PREPARED;

        if (onArcVideoPreparedListener != null) {
            onArcVideoPreparedListener.onArcVideoPrepared(mp);
        }
    }

    /**
     * 绑定该方法后，当播放前或播放中收到消息后回调该方法
     *
     * @param mp    播放器实例
     * @param what  事件类型
     * @param extra 具体信息
     * @return 返回True:直接处理不需后续再处理 返回False:需后续流程自动处理 ,此处始终返回true
     */
    @Override
    public boolean onInfo(ArcMediaPlayer mp, int what, int extra) {

        // Each of the four listed codes, as named in its log message, maps to one
        // OnArcVideoInfoListener method; any other code is only passed on below.
        switch (what) {
            case 701:
                Log.e(TAG, "video buffering start");
                if (onArcVideoInfoListener != null) {
                    onArcVideoInfoListener.onArcVideoBufferingStart(mp);
                }
                break;
            case 702:
                Log.e(TAG, "video buffering end");
                if (onArcVideoInfoListener != null) {
                    onArcVideoInfoListener.onArcVideoBufferingEnd(mp);
                }
                break;
            case 900:
                Log.e(TAG, "video decode succeeded, start rendering");
                if (onArcVideoInfoListener != null) {
                    onArcVideoInfoListener.onArcVideoRenderingStart(mp);
                }
                break;
            case 801:
                Log.e(TAG, "The stream cannot be seeked, extra is " + extra);
                if (onArcVideoInfoListener != null) {
                    onArcVideoInfoListener.onArcVideoNotSeekable(mp);
                }
                break;
            default:
                break;
        }

        // Every info code, handled or not, is passed to the player's own onInfo after the listener
        // has been told.
        mMediaPlayer.onInfo(what);
        return true;
    }

    /**
     * 绑定该方法后,挚感视频播放器需要发送信息给上层处理时回调
     *
     * @param mp    播放器实例
     * @param what  事件类型
     * @param extra 具体信息
     * @return 返回True:直接处理不需后续再处理 返回False:需后续流程自动处理
     */
    @Override
    public boolean onMessage(ArcMediaPlayer mp, int what, int extra) {
        // Always returns false and handles no message.
        return false;
    }

    /**
     * 在流媒体播放期间，缓冲进度更新时回调该方法
     *
     * @param mp      播放器实例
     * @param percent 百分比
     */
    @Override
    public void onBufferingUpdate(ArcMediaPlayer mp, int percent) {
        // Forwards the percentage unchanged; nothing here stores it.
        Log.e(TAG, "onBufferingUpdate percent--->>>" + percent);

        if (onArcVideoBufferingUpdateListener != null) {
            onArcVideoBufferingUpdateListener.onArcVideoBufferingUpdate(mp, percent);
        }
    }

    /**
     * 当播放结束时回调该方法
     *
     * @param mp 播放器实例
     */
    @Override
    public void onCompletion(ArcMediaPlayer mp) {
        // 修改播放器状态
        mPlayerState = AMMF_STATE.PLAY_COMPLETED;

        // The state is set to PLAY_COMPLETED before the listener runs, and the player's
        // onCompletion is called after it.
        if (onArcVideoCompletionListener != null) {
            onArcVideoCompletionListener.onArcVideoCompletion(mp);
        }

        mMediaPlayer.onCompletion();
    }

    /**
     * 当播放器seek调整完成时回调该方法
     *
     * @param mp 播放器实例
     */
    @Override
    public void onSeekComplete(ArcMediaPlayer mp) {
        // Forwards the event only; mPlayerState keeps whatever value it had before the seek.
        if (onArcVideoSeekCompleteListener != null) {
            onArcVideoSeekCompleteListener.onArcVideoSeekComplete(mp);
        }
    }

    /**
     * 当播放出错时回调该方法
     *
     * @param mp    播放器实例
     * @param what  错误类型
     * @param extra 具体信息
     * @return 返回True:直接处理不需后续再处理 返回False:需后续流程自动处理 ,默认返回true
     */
    @Override
    public boolean onError(ArcMediaPlayer mp, int what, int extra) {
        // Sets PLAY_ERROR, tells the listener, then calls the player's onError, and returns true
        // to mark the error as handled.
        Log.e(TAG, "------onError-----what--->>>" + what);

        // 播放出错状态
        mPlayerState = AMMF_STATE.PLAY_ERROR;

        if (onArcVideoErrorListener != null) {
            onArcVideoErrorListener.onArcVideoError(mp, what, extra);
        }

        mMediaPlayer.onError();
        return true;
    }

    /**
     * 当播放的视频尺寸有改变时回调该方法
     *
     * @param mp     播放器实例
     * @param width  视频宽
     * @param height 视频高
     */
    @Override
    public void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {
        // Forwards the new width and height; the helper does not resize or reposition the view
        // itself.
        Log.e(TAG, "------onVideoSizeChanged-----width--->>>" + width + ":::height--->>>" + height);
        if (onArcVideoSizeChangedListener != null) {
            onArcVideoSizeChangedListener.onArcVideoSizeChanged(mp, width, height);
        }

    }

    /**
     * 挚感视频播放器准备好播放回调接口
     */
    public interface OnArcVideoPreparedListener {
        /**
         * Called after mPlayerState has become PREPARED.
         */
        void onArcVideoPrepared(ArcMediaPlayer mp);
    }

    /**
     * 挚感视频播放器Info回调接口
     */
    public interface OnArcVideoInfoListener {
        /**
         * Each method matches one info code handled in onInfo.
         */
        void onArcVideoBufferingStart(ArcMediaPlayer mp);

        void onArcVideoBufferingEnd(ArcMediaPlayer mp);

        void onArcVideoRenderingStart(ArcMediaPlayer mp);

        void onArcVideoNotSeekable(ArcMediaPlayer mp);
    }

    /**
     * 挚感视频播放器BufferingUpdate回调接口
     */
    public interface OnArcVideoBufferingUpdateListener {
        void onArcVideoBufferingUpdate(ArcMediaPlayer mp, int percent);
    }

    /**
     * 挚感视频播放器SeekComplete回调接口
     */
    public interface OnArcVideoSeekCompleteListener {
        void onArcVideoSeekComplete(ArcMediaPlayer mp);
    }

    /**
     * 挚感视频播放器Completion回调接口
     */
    public interface OnArcVideoCompletionListener {
        void onArcVideoCompletion(ArcMediaPlayer mp);
    }

    /**
     * 挚感视频播放器Error回调接口
     */
    public interface OnArcVideoErrorListener {
        void onArcVideoError(ArcMediaPlayer mp, int what, int extra);
    }

    /**
     * 挚感视频播放器VideoSizeChanged回调接口
     */
    public interface OnArcVideoSizeChangedListener {
        void onArcVideoSizeChanged(ArcMediaPlayer mp, int width, int height);
    }

    /**
     * Replaces any earlier listener; passing null stops the prepared event from being forwarded.
     */
    public void setOnArcVideoPreparedListener(OnArcVideoPreparedListener listener) {
        onArcVideoPreparedListener = listener;
    }

    /**
     * Only one info listener is held, so setting a new one replaces the old one.
     */
    public void setOnArcVideoInfoListener(OnArcVideoInfoListener listener) {
        onArcVideoInfoListener = listener;
    }

    public void setOnArcVideoSizeChangedListener(OnArcVideoSizeChangedListener listener) {
        onArcVideoSizeChangedListener = listener;
    }

    public void setOnArcVideoBufferingUpdateListener(OnArcVideoBufferingUpdateListener listener) {
        onArcVideoBufferingUpdateListener = listener;
    }

    public void setOnArcVideoSeekCompleteListener(OnArcVideoSeekCompleteListener listener) {
        onArcVideoSeekCompleteListener = listener;
    }

    public void setOnArcVideoCompletionListener(OnArcVideoCompletionListener listener) {
        onArcVideoCompletionListener = listener;
    }

    /**
     * Called after mPlayerState has been set to PLAY_ERROR, but not when setDataSource fails in
     * openArcVideo.
     */
    public void setOnArcVideoErrorListener(OnArcVideoErrorListener listener) {
        onArcVideoErrorListener = listener;
    }

}
