/*
 * Changes the music stream volume from a vertical swipe and shows a floating bar with the level.
 * Each show call turns the swipe into a small step and adds it to the bar's current fraction. It
 * then moves the bar, sets the stream to the same fraction of its maximum, shows the window and
 * restarts a 300 ms timer that closes it. The level is taken from the bar itself, not read back
 * from the stream.
 */
package com.soltalix.comp.helper.gesture;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.window.FloatWindowManager;
import com.lanmerel.tv.framework.window.FloatWindowParams;

import hk.renrofen.an.R;

public class VolumnHelper {
    private Context context;
    private FloatWindowManager volumnWindow;
    private ProgressBar progressBar;
    private AudioManager audioManager;
    /**
     * Fraction of a bar unit left over from the last step, from 0 up to 1, added back on the next
     * call.
     */
    private float progressRemainder;

    public VolumnHelper(Context context) {
        if (context == null) {
            throw new RuntimeException();
        }
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.video_volume_dialog, null);
        progressBar = view.findViewById(R.id.volume_progressbar);
        ImageView imgVolume = view.findViewById(R.id.iv_img);
        imgVolume.setImageResource(R.mipmap.pic_102);

        volumnWindow = FloatWindowManager
                .build(this.context, new FloatWindowParams(FloatWindowParams.Mode.WRAP_CONTENT_NOT_TOUCHABLE, false, 1002)
                        .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP)
                        .setWidth(this.context.getResources().getDimensionPixelSize(R.dimen.dp_138))
                        .setHeight(this.context.getResources().getDimensionPixelSize(R.dimen.dp_42))
                        .setY(this.context.getResources().getDimensionPixelSize(R.dimen.dp_30))
                        .setWindowAnimation(R.style.dialog_alpha))
                .setDragEnable(false)
                .setView(view);

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void show(float c_orient_y, float orient_y, int firstY) {
        // The step is clamped to ±0.02 and then tripled, so one event moves at most 0.06 of the
        // full range; e.g. c_orient_y 5 with firstY 1000 gives 0.005, then 0.015.
        float volume = c_orient_y / firstY;
        if (volume > 0.02f) {
            volume = 0.02f;
        }
        if (volume < -0.02f) {
            volume = -0.02f;
        }
        volume *= 3;
        // E.g. a bar at 50/100 plus 0.06 gives 0.56, which sets the bar to 56. With a max of 15,
        // the stream gets 8 (8.4 truncated). The part of a step below one bar unit is carried to
        // the next event, so slow swipes move the bar both ways.
        volume += (progressBar.getProgress() + progressRemainder) / progressBar.getMax();
        float target = progressBar.getMax() * volume;
        int progress = (int) Math.floor(target);
        progressBar.setProgress(progress);
        progressRemainder = target - progress;
        // The fraction is scaled to the stream's range and then truncated by the int cast.
        volume *= getMusicMaxVolumn();
        // Flag 0 shows no system volume UI, so the floating bar is the only feedback.
        setMusicVolumn((int) volume);

        volumnWindow.show();
        // Removing before posting keeps just one pending hide, so the window stays up during a
        // swipe.
        MainLooper.removeCallbacks_(hideVolumn);
        MainLooper.postDelayed_(hideVolumn, 300);
    }

    /**
     * Closes the window at once and cancels the pending timer.
     */
    public void hide() {
        volumnWindow.close();
        MainLooper.removeCallbacks_(hideVolumn);
    }

    private Runnable hideVolumn = new Runnable() {
        @Override
        public void run() {
            if (volumnWindow != null && volumnWindow.isWindowShow()) {
                volumnWindow.close();
            }
        }
    };

    private float getMusicVolumn() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private float getMusicMaxVolumn() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private void setMusicVolumn(int value) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
    }
}
