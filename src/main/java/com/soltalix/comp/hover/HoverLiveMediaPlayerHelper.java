/*
 * Wraps one ArcMediaPlayer for live video behind a process-wide instance from getInstance. A
 * caller runs initPlayer to build the player and bind a TextureView, then openArcVideo to set the
 * stream and prepare it asynchronously. After onArcVideoPrepared fires it calls startArcVideo,
 * then pauses, stops or seeks as needed, and ends with releaseArcVideo. The helper registers
 * itself as every player listener, records a coarse state in mPlayerState, and relays each event
 * to at most one app listener of each kind. The first SurfaceTexture is kept across TextureView
 * re-creations and player rebuilds until releaseArcVideo, which also drops every app listener.
 */
package com.soltalix.comp.hover;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.soltalix.util.Constant;

import java.io.IOException;
import java.util.HashMap;

public class HoverLiveMediaPlayerHelper implements ArcMediaPlayer.OnPreparedListener, ArcMediaPlayer.OnInfoListener,
        ArcMediaPlayer.onMessageListener, ArcMediaPlayer.OnBufferingUpdateListener, ArcMediaPlayer.OnCompletionListener,
        ArcMediaPlayer.OnSeekCompleteListener, ArcMediaPlayer.OnErrorListener, ArcMediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = HoverLiveMediaPlayerHelper.class.getSimpleName();

    private static HoverLiveMediaPlayerHelper playerHelper;

    /**
     * Built on the first call; the second null check, made under the class lock, stops two first
     * callers from each creating an instance.
     */
    public static HoverLiveMediaPlayerHelper getInstance() {

        if (playerHelper == null) {
            synchronized (HoverLiveMediaPlayerHelper.class) {
                if (playerHelper == null) {
                    playerHelper = new HoverLiveMediaPlayerHelper();
                }
            }
        }

        return playerHelper;
    }


    /**
     * arcvideo播放器可用的状态
     */
    public static enum AMMF_STATE {
        IDLE,// 初始状态，未初始化本播放器实例(未创建)
        INITIALIZED,// 初始化状态(已创建，但是未初始化或者 reset 之后)
        PREPARING,// 准备状态，启动预处理
        PREPARED,// 准备状态，预处理成功，已经准备好播放
        STARTED,// 正在播放
        PAUSED,// 暂停
        STOPPED,// 停止
        PLAY_COMPLETED,// 播放完成
        PLAY_ERROR// 播放过程出现异常
    }

    /**
     * Written only by openArcVideo, start, pause and stop, and by the prepared, completion and
     * error callbacks; initPlayer and releaseArcVideo leave it as it was.
     */
    private AMMF_STATE mPlayerState = AMMF_STATE.IDLE;
    private ArcMediaPlayer mMediaPlayer;
    private Context mContext;
    private TextureView mTextureView;
    /**
     * First texture the TextureView delivered; it outlives view re-creation and player rebuilds
     * and is released only in releaseArcVideo.
     */
    private SurfaceTexture mSurfaceTexture;

    /**
     * Each call releases any previous player and builds a new one. A SurfaceTexture stored by an
     * earlier call is kept unless releaseArcVideo ran, and is then handed to the new player.
     */
    public void initPlayer(Context context, TextureView textureView) {
        mContext = context;
        mTextureView = textureView;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        mMediaPlayer = new ArcMediaPlayer();
        // The player is pointed at MV3Plugin.ini in the app's files directory and validated with
        // the keys from Constant before any listener is set.
        String mPluginFilename = context.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini";
        mMediaPlayer.setConfigFile(context, mPluginFilename);
        mMediaPlayer.validate(context, Constant.accessKey, Constant.secretKey, Constant.appKey);
        mMediaPlayer.reset();
        // Every callback comes back to this helper, which updates mPlayerState and forwards the
        // event to the app listeners below.
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnMessageListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);

        mMediaPlayer.setConfig(83886323, 30000);
        mMediaPlayer.setConfig(83886322, 30000);

        mMediaPlayer.setConfig(83886324, 2);
        // A kept texture is attached at once, so the new player has an output surface without
        // waiting for the listener below.
        if (mSurfaceTexture != null) {
            mMediaPlayer.setSurface(new Surface(mSurfaceTexture));
        }

        // Replaces any listener this view had; the anonymous class reads mMediaPlayer through the
        // helper at call time, so it targets the newest player.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // On the first texture it is stored and wrapped in a Surface for the player; on
                // later ones the view is switched back to the stored texture, so the player keeps
                // drawing into the surface it already has.
                if (mSurfaceTexture == null) {
                    mSurfaceTexture = surface;
                    Surface mSurface = new Surface(surface);
                    mMediaPlayer.setSurface(mSurface);
                } else {
                    textureView.setSurfaceTexture(mSurfaceTexture);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            // Returning false tells TextureView not to release the texture, which keeps the stored
            // one alive while the view is gone; true is returned only when none is stored.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                //防止surfaceTexture被回收
                return mSurfaceTexture == null;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

    }


    public AMMF_STATE getPlayerState() {
        return mPlayerState;
    }

    public void openArcVideo(String url, int mVideoType, String userId, String userToken) {
        // With no player, or a null or empty url, this logs and returns without touching
        // mPlayerState.
        if (mMediaPlayer == null || TextUtils.isEmpty(url)) {
            Log.e(TAG, "openArcVideo::mMediaPlayer or playUrl is null, return");
            return;
        }
        // Reset returns the player to its idle state so a new data source can be set after earlier
        // playback.
        mMediaPlayer.reset();
        //在此处添加额外HTTP头字段
        HashMap<String, String> headerDic = new HashMap<>();
        headerDic.put("User-Agent", "Arcvideo Player/3.5");
        headerDic.put("Referer", "Arcvideo Sample Player");
        try {
            // A failed setDataSource is reported as an unknown error (1) through onError, which
            // sets PLAY_ERROR and tells the error listener, and nothing is prepared.
            mMediaPlayer.setDataSource(url, headerDic);
        } catch (IOException e) {
            e.printStackTrace();
            onError(mMediaPlayer, 1, 0);
            return;
        }

        // Only video type 2 sends the user id and token to the player; other types open the url
        // without them.
        if (mVideoType == 2) {
            mMediaPlayer.setUserInfo(83886329, userId);
            mMediaPlayer.setUserInfo(83886330, userToken);
        }

        mMediaPlayer.prepareAsync();
        // PREPARING is recorded here; onPrepared later moves it to PREPARED, and onError to
        // PLAY_ERROR.
        mPlayerState = AMMF_STATE.PREPARING;
    }

    /*  判断是否在播放  */
    public boolean isPlaying() {
        // With no player this reports false rather than failing.
        return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
    }

    /**
     * 设置视频双声道声音的大小
     *
     * @param leftVolume
     * @param rightVolume
     */
    public void setArcVideoVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer == null) {
            Log.e(TAG, "setArcVideoVolume:::mMediaPlayer is null, return");
            return;
        }
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void seekToArcVideo(int progress) {
        if (mMediaPlayer == null) {
            Log.e(TAG, "seekToArcVideo:::mMediaPlayer is null, return");
            return;
        }
        // The value goes to seekTo unchanged; completion arrives through onSeekComplete and the
        // seek listener.
        mMediaPlayer.seekTo(progress);
    }

    public void startArcVideo() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "startArcVideo:::mMediaPlayer is null, return");
            return;
        }
        // The state becomes STARTED right after start, whatever it was before.
        mMediaPlayer.start();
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

    public void releaseArcVideo() {
        // The kept texture is released and cleared, so the next initPlayer starts without one and
        // stores the next texture the view delivers.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        // With mMediaPlayer null, open, volume, seek, start, pause and stop just log and return,
        // and isPlaying reports false, until initPlayer runs again.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mContext = null;
        mTextureView = null;
        // All app listeners are dropped, so callers must set them again after the next initPlayer.
        onArcVideoPreparedListener = null;
        onArcVideoInfoListener = null;
        onArcVideoBufferingUpdateListener = null;
        onArcVideoCompletionListener = null;
        onArcVideoSeekCompleteListener = null;
        onArcVideoErrorListener = null;
        onArcVideoSizeChangedListener = null;
    }

    public interface OnArcVideoPreparedListener {
        /**
         * @param mp the {@link ArcMediaPlayer}that has been prepared.
         */
        void onArcVideoPrepared(ArcMediaPlayer mp);
    }

    private OnArcVideoPreparedListener onArcVideoPreparedListener;

    @Override
    public void onPrepared(ArcMediaPlayer mp) {
        Log.e(TAG, "---------onPrepared---------");
        mPlayerState = AMMF_STATE.PREPARED;
        if (onArcVideoPreparedListener != null) {
            onArcVideoPreparedListener.onArcVideoPrepared(mp);
        }
    }


    public interface OnArcVideoInfoListener {
        /**
         * @param mp the {@link ArcMediaPlayer}the info pertains to.
         */
        void onArcVideoRenderingStart(ArcMediaPlayer mp);

        void onArcVideoBufferingStart(ArcMediaPlayer mp);

        void onArcVideoBufferingEnd(ArcMediaPlayer mp);

        void onArcVideoNotSeekable(ArcMediaPlayer mp);
    }

    private OnArcVideoInfoListener onArcVideoInfoListener;

    @Override
    public boolean onInfo(ArcMediaPlayer mp, int what, int extra) {
        // Maps four info codes to the info listener; any other code is ignored, and true is
        // returned for every code.
        switch (what) {
            case 801:
                //流无法seek
                Log.e(TAG, "The stream cannot be seeked, extra is " + extra);
                if (onArcVideoInfoListener != null) {
                    onArcVideoInfoListener.onArcVideoNotSeekable(mp);
                }
                break;
            case 701:
                //视频缓冲开始
                Log.e(TAG, "video buffering start");
                if (onArcVideoInfoListener != null) {
                    onArcVideoInfoListener.onArcVideoBufferingStart(mp);
                }
                break;
            case 702:
                //视频缓冲结束
                Log.e(TAG, "video buffering end");
                if (onArcVideoInfoListener != null) {
                    onArcVideoInfoListener.onArcVideoBufferingEnd(mp);
                }
                break;
            // This case has no break and falls into default, which only breaks, so no other
            // callback runs.
            case 900:
                //视频解码成功
                Log.e(TAG, "video decode succeeded, start rendering");
                if (onArcVideoInfoListener != null) {
                    onArcVideoInfoListener.onArcVideoRenderingStart(mp);
                }
            default:
                break;
        }
        return true;
    }


    @Override
    public boolean onMessage(ArcMediaPlayer arcMediaPlayer, int i, int i1) {
        // Message events are not handled, and false is returned for them.
        return false;
    }


    public interface OnArcVideoBufferingUpdateListener {
        void onArcVideoBufferingUpdate(ArcMediaPlayer mp, int percent);
    }

    private OnArcVideoBufferingUpdateListener onArcVideoBufferingUpdateListener;

    @Override
    public void onBufferingUpdate(ArcMediaPlayer mp, int percent) {
        Log.e(TAG, "onBufferingUpdate percent--->>>" + percent);
        if (onArcVideoBufferingUpdateListener != null) {
            onArcVideoBufferingUpdateListener.onArcVideoBufferingUpdate(mp, percent);
        }
    }

    public interface OnArcVideoCompletionListener {
        void onArcVideoCompletion(ArcMediaPlayer mp);
    }

    private OnArcVideoCompletionListener onArcVideoCompletionListener;

    @Override
    public void onCompletion(ArcMediaPlayer mp) {
        // PLAY_COMPLETED is recorded before the app listener hears of it, so getPlayerState
        // already reports it inside the callback.
        mPlayerState = AMMF_STATE.PLAY_COMPLETED;
        if (onArcVideoCompletionListener != null) {
            onArcVideoCompletionListener.onArcVideoCompletion(mp);
        }
    }


    public interface OnArcVideoSeekCompleteListener {
        void onArcVideoSeekComplete(ArcMediaPlayer mp);
    }

    private OnArcVideoSeekCompleteListener onArcVideoSeekCompleteListener;

    /**
     * Seeking changes no recorded state; the event is only forwarded.
     */
    @Override
    public void onSeekComplete(ArcMediaPlayer mp) {
        if (onArcVideoSeekCompleteListener != null) {
            onArcVideoSeekCompleteListener.onArcVideoSeekComplete(mp);
        }
    }

    public interface OnArcVideoErrorListener {
        void onArcVideoError(ArcMediaPlayer mp, int what, int extra);
    }

    private OnArcVideoErrorListener onArcVideoErrorListener;


    @Override
    public boolean onError(ArcMediaPlayer mp, int what, int extra) {
        Log.e(TAG, "------onError-----what--->>>" + what);
        mPlayerState = AMMF_STATE.PLAY_ERROR;
        if (onArcVideoErrorListener != null) {
            onArcVideoErrorListener.onArcVideoError(mp, what, extra);
        }
        return true;
    }


    public interface OnArcVideoSizeChangedListener {
        /*  重新设置界面宽高  */
        void onArcVideoSizeChanged(ArcMediaPlayer mp, int width, int height);
    }

    private OnArcVideoSizeChangedListener onArcVideoSizeChangedListener;

    /**
     * Width and height are logged and forwarded unchanged.
     */
    @Override
    public void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {
        Log.e(TAG, "------onVideoSizeChanged-----width--->>>" + width + ":::height--->>>" + height);
        if (onArcVideoSizeChangedListener != null) {
            onArcVideoSizeChangedListener.onArcVideoSizeChanged(mp, width, height);
        }
    }


    /**
     * Each setter holds one listener of its kind, so a later call replaces the earlier one and
     * null stops the relay.
     */
    public void setOnArcVideoPreparedListener(OnArcVideoPreparedListener onArcVideoPreparedListener) {
        this.onArcVideoPreparedListener = onArcVideoPreparedListener;
    }

    public void setOnArcVideoInfoListener(OnArcVideoInfoListener onArcVideoInfoListener) {
        this.onArcVideoInfoListener = onArcVideoInfoListener;
    }

    public void setOnArcVideoSizeChangedListener(OnArcVideoSizeChangedListener onArcVideoSizeChangedListener) {
        this.onArcVideoSizeChangedListener = onArcVideoSizeChangedListener;
    }

    public void setOnArcVideoBufferingUpdateListener(OnArcVideoBufferingUpdateListener onArcVideoBufferingUpdateListener) {
        this.onArcVideoBufferingUpdateListener = onArcVideoBufferingUpdateListener;
    }

    public void setOnArcVideoSeekCompleteListener(OnArcVideoSeekCompleteListener onArcVideoSeekCompleteListener) {
        this.onArcVideoSeekCompleteListener = onArcVideoSeekCompleteListener;
    }

    public void setOnArcVideoCompletionListener(OnArcVideoCompletionListener onArcVideoCompletionListener) {
        this.onArcVideoCompletionListener = onArcVideoCompletionListener;
    }

    public void setOnArcVideoErrorListener(OnArcVideoErrorListener onArcVideoErrorListener) {
        this.onArcVideoErrorListener = onArcVideoErrorListener;
    }
}
