/*
 * Builds pop-up dialogs on top of EDialog's builder. createAlertDialog shows a fixed two-button
 * confirm dialog at once and fills its message and button labels when it is shown.
 * createCommonDialog returns a configured but unshown dialog for any layout and passes its show,
 * click and dismiss events to a listener from the caller. The two nested listener classes have
 * empty bodies, so callers override only the hooks they need, and touching outside either dialog
 * does not close it.
 */
package com.soltalix.comp.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanmerel.tv.framework.dialog.EDialog;

import hk.renrofen.an.R;

public class AlertDialogHelper {

    /**
     * The dialog is shown at once and nothing is returned, so the caller holds no reference to it
     * and its buttons dismiss it from within. dialogBgColor goes through Color.parseColor, which
     * throws IllegalArgumentException for a string it cannot parse.
     */
    public static void createAlertDialog(Context context, int dialogWidth, int dialogHeight, String dialogBgColor, int dialogRadius,
                                         final String dialogMsg, final String cancelBtnStr, final String confirmBtnStr, final boolean backControlFlag, final OnCommonDialogListener listener) {
        EDialog.build(R.layout.layout_common_dialog)
                .setWidth(dialogWidth)    // 设置dialog宽度
                .setHeight(dialogHeight)   // 设置dialog高度
                .setBgColor(Color.parseColor(dialogBgColor))    // 设置dialog颜色
                .setBgRadius(dialogRadius, dialogRadius, dialogRadius, dialogRadius)      // 自定义圆角
                .build(context)
                .setCanceledWhenTouchOutside(false)    // 点击dialog以外区域是否可以关闭dialog(true可关闭，false不可关闭)
                .setOnShowListener(new EDialog.DialogOnShowListener() {
                    @Override
                    public void onShow(EDialog dialog) {
                        TextView dialogMsgTxt = dialog.findViewById(R.id.common_dialog_msg_txt);
                        dialogMsgTxt.setText(dialogMsg);

                        TextView cancelBtn = dialog.findViewById(R.id.common_dialog_cancel_btn);
                        cancelBtn.setText(cancelBtnStr);

                        TextView confirmBtn = dialog.findViewById(R.id.common_dialog_confirm_btn);
                        confirmBtn.setText(confirmBtnStr);

                        //为对话框设置监听
                        if(backControlFlag){
                            // The key listener is installed only when backControlFlag is true;
                            // otherwise BACK keeps the dialog's default handling.
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        //不做任何处理,即不关闭遥控器返回键对Dialog
                                        return true;
                                    } else {
                                        //正常执行
                                        return false;
                                    }
                                }
                            });
                        }
                    }
                })
                .setOnClickListener(new EDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View v, EDialog dialog) {

                        // Both buttons dismiss the dialog, but only confirm then notifies the
                        // listener, after the dismiss. Cancel gives the caller no callback. These
                        // two ids are the only ones registered for clicks below.
                        switch (v.getId()) {
                            case R.id.common_dialog_confirm_btn:
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.OnDialogConfirmBtnClickListener();
                                }
                                break;
                            case R.id.common_dialog_cancel_btn:
                                dialog.dismiss();
                                break;
                        }
                    }
                }, R.id.common_dialog_cancel_btn, R.id.common_dialog_confirm_btn)
                .show();
    }

    /**
     * An empty method in a class rather than an interface, so an anonymous subclass may override
     * it; null is also accepted, since the helper checks before calling.
     */
    public static class OnCommonDialogListener {

        public void OnDialogConfirmBtnClickListener() {
        }
    }

    /**
     * Click runs for each registered id without dismissing the dialog, so the listener must
     * dismiss it when needed. Show runs after the window attributes are changed.
     */
    public static class OnTipsDialogListener {

        public void tipsDialogShow(EDialog dialog) {
        }

        public void tipsDialogClick(View v, EDialog dialog) {
        }

        public void tipsDialogDismiss(EDialog dialog) {
        }
    }


    /**
     * Returns the dialog without showing it, so the caller chooses when it appears. ids lists the
     * views inside layoutRes whose clicks reach tipsDialogClick. The background is fully
     * transparent, so the look comes from layoutRes, placed at dialogGravity and shifted by
     * xOffset and yOffset.
     */
    public static EDialog createCommonDialog(Context context, int layoutRes, int dialogWidth, int dialogHeight, int dialogRadius,
                                             int dialogGravity, int xOffset, int yOffset, final OnTipsDialogListener listener, int... ids) {
        return EDialog.build(layoutRes)
                .setWidth(dialogWidth)    // 设置dialog宽度
                .setHeight(dialogHeight)   // 设置dialog高度
                .setBgRadius(dialogRadius, dialogRadius, dialogRadius, dialogRadius)      // 自定义圆角
                .setGravity(dialogGravity, xOffset, yOffset)
                .setBgColor(Color.parseColor("#00000000"))    // 设置dialog颜色
                .build(context)
                .setCanceledWhenTouchOutside(false)    // 点击dialog以外区域是否可以关闭dialog(true可关闭，false不可关闭)
                .setOnShowListener(new EDialog.DialogOnShowListener() {
                    @Override
                    public void onShow(EDialog dialog) {
                        // Assigning flags replaces every existing window flag with just these two.
                        // FLAG_DIM_BEHIND with a dimAmount of 0 leaves the content behind
                        // undarkened, and FLAG_NOT_FOCUSABLE leaves key focus with the window
                        // behind.
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.dimAmount = 0.0f;
                        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        dialog.getWindow().setAttributes(params);
                        if (listener != null) {
                            listener.tipsDialogShow(dialog);
                        }

                    }
                })
                .setOnClickListener(new EDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View v, EDialog dialog) {
                        if (listener != null) {
                            listener.tipsDialogClick(v, dialog);
                        }
                    }
                }, ids)
                .setOnDismissListener(new EDialog.DialogOnDismissListener() {
                    @Override
                    public void onDismiss(EDialog dialog) {
                        if (listener != null) {
                            listener.tipsDialogDismiss(dialog);
                        }
                    }
                });
    }
}
