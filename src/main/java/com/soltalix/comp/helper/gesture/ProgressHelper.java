/*
 * Shows a floating seek preview for a player during a horizontal swipe and performs the seek when
 * asked. The float overload of show turns the swipe into a target position clamped to the media
 * length, displays it beside the duration and keeps it in the position view's tag. performSeek
 * then posts a seek to that tagged position and closes the window 300 ms later. attachPlayer must
 * come before the float overload of show and before performSeek, since both use the player, while
 * the string overload only displays the given text.
 */
package com.soltalix.comp.helper.gesture;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.window.FloatWindowManager;
import com.lanmerel.tv.framework.window.FloatWindowParams;
import com.lanmerel.tv.framework.window.IWindow;

import hk.renrofen.an.R;

public class ProgressHelper {
    private Context context;
    private FloatWindowManager progressWindow;

    private TextView position;
    private TextView duration;

    private static final long SEEK_DELTA_MAX = 5 * 60 * 1000; //最大快进5分钟

    public ProgressHelper(Context context, IWindow.OnWindowListener windowListener) {
        if (context == null) {
            throw new RuntimeException();
        }
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_progress, null);
        position = view.findViewById(R.id.txt_position);
        duration = view.findViewById(R.id.txt_duration);

        // The width wraps the text, so the window fits longer hh:mm:ss values; windowListener
        // receives the window's events.
        progressWindow = FloatWindowManager.build(this.context, new FloatWindowParams(FloatWindowParams.Mode.WRAP_CONTENT_NOT_TOUCHABLE, false, 1002)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(this.context.getResources().getDimensionPixelSize(R.dimen.dp_37))
                .setY(this.context.getResources().getDimensionPixelSize(R.dimen.dp_63))
                .setWindowAnimation(R.style.dialog_alpha))
                .setDragEnable(false)
                .setView(view)
                .setOnWindowListener(windowListener);
    }


    private ArcMediaPlayer player;

    public void attachPlayer(ArcMediaPlayer player) {
        this.player = player;
    }


    public void show(float c_orient_x, float orient_x, int firstX) {
        // E.g. orient_x 100 with firstX 1000 and a 600000 ms duration gives 60000 ms, so from
        // position 30000 the target is 90000; the result is then clamped to 0 through the
        // duration.
        int seekProgress = (int) (orient_x / firstX * player.getDuration());
        int seekPosition = player.getCurrentPosition() + seekProgress;
        if (seekPosition < 0) {
            seekPosition = 0;
        }
        if (seekPosition > player.getDuration()) {
            seekPosition = (int) player.getDuration();
        }
        duration.setText("/" + formatTime(player.getDuration()));
        position.setText(formatTime(seekPosition));
        // The tag is the only hand-off to seek, which reads it back as an Integer; the string
        // overload does not set it.
        position.setTag(seekPosition);
        if (!progressWindow.isWindowShow()) {
            progressWindow.show();
        }
        // Cancels a pending hide but schedules none, so the window stays up until performSeek,
        // delayHide or hide.
        MainLooper.removeCallbacks_(hideProgress);
    }

    public void show(String durationStr, String positionStr) {
        duration.setText("/" + durationStr);
        position.setText(positionStr);
        if (!progressWindow.isWindowShow()) {
            progressWindow.show();
        }
        MainLooper.removeCallbacks_(hideProgress);
    }

    /**
     * The seek runs on the main looper after this call returns, and the hide is rescheduled for
     * 300 ms later.
     */
    public void performSeek() {
        MainLooper.post_(seek);
        MainLooper.removeCallbacks_(hideProgress);
        MainLooper.postDelayed_(hideProgress, 300);
    }

    /**
     * Does not cancel an earlier hide, so several can be pending; each closes the window only if
     * it is still shown.
     */
    public void delayHide(long millis) {
        MainLooper.postDelayed_(hideProgress, millis);
    }


    public void hide() {
        progressWindow.close();
        MainLooper.removeCallbacks_(hideProgress);
    }

    private Runnable hideProgress = new Runnable() {
        @Override
        public void run() {
            if (progressWindow != null && progressWindow.isWindowShow()) {
                progressWindow.close();
            }
        }
    };

    private Runnable seek = new Runnable() {
        @Override
        public void run() {
            player.seekTo((Integer) position.getTag());
        }
    };

    /**
     * Converts milliseconds to hh:mm:ss with the hour always present; e.g. 3725000 gives 01:02:05
     * and 65000 gives 00:01:05. Sub-second parts are dropped, and hours of 100 or more use three
     * digits.
     */
    public String formatTime(long time) {
        time /= 1000;
        int second = (int) (time % 60);
        int minute = (int) (time / 60 % 60);
        int hour = (int) (time / 3600);
        String mm = String.format("%02d", minute);
        String ss = String.format("%02d", second);
        String hh;
        String returnStr;
        if (hour > 0) {
            hh = String.format("%02d", hour);
            returnStr = String.format("%s:%s:%s", hh, mm, ss);
        } else {
            returnStr = String.format("00:%s:%s", mm, ss);
        }
        return returnStr;
    }
}
