/*
 * Closes the pay loading dialog and launches an Alipay payment through PaySDK. It uses an
 * order-info string read from the shared callback. The chain advances only when the SDK reports
 * success; a cancel shows a toast, an error is logged, and neither proceeds.
 */
package com.soltalix.comp.hover.payTask.aliPay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.soltalix.comp.hover.HoverPayLoadingDialogFragment;
import com.soltalix.util.ToastUtils;
import com.lanmerel.tv.framework.executor.Task;
import com.lanmerel.tv.pay.IPayResultListener;
import com.lanmerel.tv.pay.PaySDK;

/**
 * 跳转到支付宝支付
 */
public class GotoAliPayTask implements Task {

    private Activity mActivity;

    public GotoAliPayTask(Activity activit) {
        mActivity = activit;
    }

    @Override
    public void execute(int i, final Chain chain, final Chain.Callback callback) {
        // The dialog is dismissed before the order-info check, so it closes even when the task
        // returns early. dismissAllowingStateLoss avoids the exception that dismiss throws once
        // the activity has saved its state.
        HoverPayLoadingDialogFragment loadingDialogFragment = (HoverPayLoadingDialogFragment) callback.get("key_pay_loading");
        if (loadingDialogFragment != null) {
            loadingDialogFragment.dismissAllowingStateLoss();
        }

        String orderInfo = (String) callback.get("key_vmp_ali_pay_order_info");
        // A null or empty string ends the task with only a log line, and chain.proceed is never
        // called.
        if (TextUtils.isEmpty(orderInfo)) {
            Log.e("AliPay", "订单信息为null");
            return;
        }

        PaySDK.goToAliPay(mActivity, orderInfo, false, new IPayResultListener() {
            @Override
            public void onPaySuccess(String s) {
                // Only success forwards the same callback, so later tasks still see every value
                // stored by earlier ones.
                chain.proceed(callback);
            }

            @Override
            public void onPayCancel() {
              ToastUtils.showShort("取消支付");
            }

            @Override
            public void onPayError(String s, String s1) {
                Log.e("AliPay", "支付失败,errorCode:::" + s);
            }
        });
    }
}
