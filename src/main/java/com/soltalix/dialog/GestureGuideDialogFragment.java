package com.soltalix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

/**
 * Shows once how the player's gestures work, over the whole screen: type 1 for portrait, 2 for
 * landscape. A tap closes it and it is not shown again.
 */
public class GestureGuideDialogFragment extends DialogFragment {
    private final Activity activity;
    private final int type;

    public GestureGuideDialogFragment(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Used by the system when it restores the screen. This copy has no activity (the player shows
     * its guide again when it needs it), so it closes at once, before it makes a dialog.
     */
    public GestureGuideDialogFragment() {
        this(null, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextView guide = new TextView(activity);
        guide.setGravity(Gravity.CENTER);
        guide.setTextColor(Color.WHITE);
        guide.setPadding(48, 0, 48, 0);
        guide.setText(activity.getString(type == 2 ? R.string.gesture_guide_land : R.string.gesture_guide_portrait)
                + "\n\n" + activity.getString(R.string.gesture_guide_ok));
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(guide);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xb3000000));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        PreferencesUtil.saveBoolean(type == 2 ? "land_gesture_guide" : "portrait_gesture_guide", true);
    }
}
