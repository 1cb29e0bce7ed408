// Stand-in for the ArcVideo player SDK (proprietary, not served): keeps player state and fires its callbacks; its licence check always refuses, so it never plays.
package com.arcvideo.MediaPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ArcMediaPlayer {
    // onError what: licence refused; extra 2: validation failed, 3: no account set (validate never called).
    private static final int MEDIA_ERROR_LICENSE = 8000;
    private static final int LICENSE_VALIDATION_FAILED = 2;
    private static final int LICENSE_NO_ACCOUNT = 3;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, ERROR, END }

    public interface OnPreparedListener {
        void onPrepared(ArcMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(ArcMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(ArcMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(ArcMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height);
    }

    public interface onMessageListener {
        boolean onMessage(ArcMediaPlayer mp, int what, int extra);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Object> config = new HashMap<>();
    private State state = State.IDLE;
    private boolean validateCalled;
    private String dataSource;
    private String configFile;
    private int position;
    private int duration;
    private boolean looping;
    private Surface surface;
    private float leftVolume = 1f, rightVolume = 1f;
    private double playerMode = 1.0;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private onMessageListener onMessageListener;

    public void setConfigFile(Context context, String path) {
        configFile = path;
    }

    // No licence server can be reached and no key is held: the check is refused, and the refusal
    // is reported through onError when playback is prepared.
    public void validate(Context context, String accessKey, String secretKey, String appKey) {
        validateCalled = true;
    }

    public void setConfig(int key, int value) {
        config.put(key, value);
    }

    public void setUserInfo(int key, String value) {
        config.put(key, value);
    }

    public void setDataSource(String url, Map<String, String> headers) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("empty data source");
        }
        dataSource = url;
        state = State.INITIALIZED;
    }

    /**
     * In this stub, prepareAsync always ends in onError with what 8000 once the main looper runs
     * its posted task, and onPrepared is never called. So PREPARED, STARTED and PAUSED are never
     * reached, and start, pause, stop and seekTo change nothing. The SDK's licensed player would
     * instead prepare the source and report onPrepared.
     */
    public void prepareAsync() {
        state = State.PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.PREPARING) {
                    return;
                }
                state = State.ERROR;
                if (onErrorListener != null) {
                    onErrorListener.onError(ArcMediaPlayer.this, MEDIA_ERROR_LICENSE,
                            validateCalled ? LICENSE_VALIDATION_FAILED : LICENSE_NO_ACCOUNT);
                }
            }
        });
    }

    public void start() {
        if (state == State.PREPARED || state == State.PAUSED) {
            state = State.STARTED;
        }
    }

    public void pause() {
        if (state == State.STARTED) {
            state = State.PAUSED;
        }
    }

    public void stop() {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED) {
            state = State.STOPPED;
        }
    }

    public void seekTo(int msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED) {
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(ArcMediaPlayer.this);
                }
            }
        });
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
        dataSource = null;
        position = 0;
        duration = 0;
    }

    public void release() {
        reset();
        state = State.END;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onMessageListener = null;
    }

    public boolean isPlaying() {
        return state == State.STARTED;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * A fixed 0 in this stub, where the SDK's player reports how far its buffer has filled.
     */
    public int getCurrentBufferingPercent() {
        return 0;
    }

    // Nothing has been opened, so no stream carries metadata.
    public String getMediaMetadata(int key, boolean flag) {
        return null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void setPlayerMode(double speed) {
        playerMode = speed;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnMessageListener(onMessageListener l) {
        onMessageListener = l;
    }
}
