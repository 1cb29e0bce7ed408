/*
 * Reports changes of the music-stream volume to one listener through a broadcast receiver
 * registered on the constructor's context. The receiver exists only between registerVolumeReceiver
 * and unregisterVolumeReceiver, and both return early when repeated. The listener can be set or
 * replaced at any time because it is read on each broadcast, and the reported level is read again
 * from AudioManager rather than taken from the intent.
 */
package com.soltalix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

/**
 * Watches the media (music stream) volume and reports each change to a listener.
 */
public class VolumeChangeObserver {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private final Context context;
    private final AudioManager audioManager;
    private OnVolumeChangeListener listener;
    private BroadcastReceiver receiver;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentVolume() {
        // -1 means no audio service was found; otherwise the level runs from 0 up to the music
        // stream's maximum.
        return audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    public void registerVolumeReceiver() {
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other streams, such as ring or alarm, and broadcasts that arrive
                // with no listener set are ignored; a missing stream extra reads as -1 and never
                // matches.
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction()) && listener != null
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                    listener.onVolumeChange(getCurrentVolume());
                }
            }
        };
        IntentFilter filter = new IntentFilter(VOLUME_CHANGED_ACTION);
        // From API 33 the registration passes an explicit export flag, and this one makes the
        // receiver exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregisterVolumeReceiver() {
        // Returning early stops a second call from unregistering a receiver that is already gone,
        // which would throw IllegalArgumentException; clearing the field lets a later register
        // create a new receiver.
        if (receiver == null) return;
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    public interface OnVolumeChangeListener {
        void onVolumeChange(int volume);
    }
}
