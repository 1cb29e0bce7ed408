/*
 * Shows a fixed-size, centred, frameless dialog whose tip text and icon are either the "paying" or
 * the "pay success" pair, picked from a flag. The caller sets the flag with setPayStatus before
 * the dialog is shown, because onViewCreated reads it once when the view is built. onStart styles
 * the dialog's window and blocks the back key, so the dialog closes only when code dismisses it.
 */
package com.soltalix.comp.hover;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hk.renrofen.an.R;

public class HoverPayLoadingDialogFragment extends MyDialogFragment {
    /**
     * Defaults to false, so the loading text and icon show unless setPayStatus(true) is called
     * first.
     */
    private boolean isPaySuccess;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.pay_loading_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_hover_pay_loading_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tipTxt = (TextView) view.findViewById(R.id.pay_loading_tip_txt);
        ImageView iconImg = (ImageView) view.findViewById(R.id.pay_loading_icon_img);
        // Read only here, so changing the status after the view exists does not update a dialog
        // already on screen.
        if (isPaySuccess) {
            tipTxt.setText(getResources().getString(R.string.pay_success_str));
            iconImg.setImageResource(R.mipmap.ic_pay_success);
        } else {
            tipTxt.setText(getResources().getString(R.string.pay_loading_str));
            iconImg.setImageResource(R.mipmap.ic_pay_loading);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, which is why the window is styled here and
        // not in onCreate.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Fixed pixel size taken from dimension resources, not measured from the content.
        lp.width = getResources().getDimensionPixelSize(R.dimen.dp_276);
        lp.height = getResources().getDimensionPixelSize(R.dimen.dp_200);
        lp.windowAnimations = R.style.dialog_alpha;
        window.setAttributes(lp);
        // Returns true for the back key on both its down and up events, which consumes it so back
        // never closes the dialog; other keys return false and are handled normally.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    /**
     * Must be called before the dialog's view is created to take effect.
     */
    public void setPayStatus(boolean isPaySuccess) {
        this.isPaySuccess = isPaySuccess;
    }
}
