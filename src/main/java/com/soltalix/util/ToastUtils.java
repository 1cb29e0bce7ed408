/*
 * Shows toasts: showShort reuses one cached, centred Toast built from the application context,
 * while showLong makes a new Toast from the caller's context each time.
 */
package com.soltalix.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.soltalix.App;

public class ToastUtils {
    private static Toast mToast;

    public static void showShort(CharSequence charSequence) {
        if (mToast == null) {
            mToast = Toast.makeText(App.getContext(), charSequence, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // The cached toast gets its text, gravity and duration reset before being shown again.
            mToast.setText(charSequence);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showLong(Context context, CharSequence charSequence) {
        Toast.makeText(context, charSequence, Toast.LENGTH_LONG).show();
    }
}
