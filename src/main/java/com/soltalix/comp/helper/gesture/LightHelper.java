/*
 * Adjusts the current activity's window brightness from a vertical swipe and shows a small
 * floating bar with the new level. Each show call turns the swipe amount into a brightness change
 * and writes it to both the bar and the window. It then shows the window and restarts a 300 ms
 * timer that closes it, so the bar stays up while events keep arriving. Brightness is read from
 * the window's own setting, falling back to the system setting when the window has none.
 */
package com.soltalix.comp.helper.gesture;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.soltalix.util.ContextUtil;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.window.FloatWindowManager;
import com.lanmerel.tv.framework.window.FloatWindowParams;

import hk.renrofen.an.R;

public class LightHelper {
    private Context context;
    private FloatWindowManager lightWindow;
    private ProgressBar progressBar;

    public LightHelper(Context context) {
        if (context == null) {
            throw new RuntimeException();
        }
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.video_volume_dialog, null);
        progressBar = view.findViewById(R.id.volume_progressbar);
        ImageView imgVolume = view.findViewById(R.id.iv_img);
        imgVolume.setImageResource(R.mipmap.pic_119);

        // Non-touchable, non-draggable window centered at the top, 30 dp down and sized 138 by 42
        // dp.
        lightWindow = FloatWindowManager
                .build(this.context, new FloatWindowParams(FloatWindowParams.Mode.WRAP_CONTENT_NOT_TOUCHABLE, false, 1002)
                        .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP)
                        .setWidth(this.context.getResources().getDimensionPixelSize(R.dimen.dp_138))
                        .setHeight(this.context.getResources().getDimensionPixelSize(R.dimen.dp_42))
                        .setY(this.context.getResources().getDimensionPixelSize(R.dimen.dp_30))
                        .setWindowAnimation(R.style.dialog_alpha))
                .setDragEnable(false)
                .setView(view);
    }

    public void show(float c_orient_y, float orient_y, int firstY) {
        // E.g. c_orient_y 20 and firstY 1000 give 0.03; at brightness 0.5 the bar goes to 0.53 of
        // its max and the window to 0.53. A firstY of 0 makes the change infinite or NaN.
        float light = c_orient_y / firstY * 1.5f;
        progressBar.setProgress((int) ((getWindowBrightness() + light) * progressBar.getMax()));
        setWindowBrightness(getWindowBrightness() + light);

        lightWindow.show();
        // Removing before posting leaves only one pending hide.
        MainLooper.removeCallbacks_(hideLight);
        MainLooper.postDelayed_(hideLight, 300);
    }

    public void hide() {
        lightWindow.close();
        MainLooper.removeCallbacks_(hideLight);
    }

    private Runnable hideLight = new Runnable() {
        @Override
        public void run() {
            if (lightWindow != null && lightWindow.isWindowShow()) {
                lightWindow.close();
            }
        }
    };

    private float getWindowBrightness() {
        Activity activity = ContextUtil.getActivity(context);
        if (activity == null) {
            return 0;
        }

        float light_now = activity.getWindow().getAttributes().screenBrightness;

        // A value at or below 0 means the window has no override, so the system setting (0–255) is
        // scaled to 0–1; e.g. 128 gives about 0.502. Without an activity the result is 0.
        if (light_now <= 0) {
            light_now = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) / 255f;
        }

        return light_now;
    }

    private void setWindowBrightness(float value) {
        Activity activity = ContextUtil.getActivity(context);
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Clamped so that 1.3 becomes 1, and 0 or -0.2 become 0.001, which keeps a small positive
        // override instead of zero or a negative value.
        lp.screenBrightness = value <= 0 ? 0.001f : (value >= 1 ? 1 : value);
        window.setAttributes(lp);
    }
}
