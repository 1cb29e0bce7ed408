/*
 * Closes the pay loading dialog and starts a PayPal payment through PaySDK for the PayPal order id
 * stored by PayPalCreateOrderTask. On success, the string the SDK returns is stored under
 * KEY_PAYPAL_PAY_ORDER_ID and the chain advances. A cancel or an error does not proceed.
 */
package com.soltalix.comp.hover.payTask.paypal;

import android.text.TextUtils;
import android.util.Log;

import com.soltalix.comp.hover.HoverPayLoadingDialogFragment;
import com.soltalix.util.ToastUtils;
import com.lanmerel.tv.framework.executor.Task;
import com.lanmerel.tv.pay.IPayResultListener;
import com.lanmerel.tv.pay.PaySDK;

public class GoToPayPalPayTask implements Task {

    /**
     * QueryPayPalPayResultTask reads this key and sends its value as the PayPal order id in the
     * result query.
     */
    public static final String KEY_PAYPAL_PAY_ORDER_ID = "key_paypal_pay_order_id";

    @Override
    public void execute(int i, final Chain chain, final Chain.Callback callback) {

        HoverPayLoadingDialogFragment loadingDialogFragment = (HoverPayLoadingDialogFragment) callback.get("key_pay_loading");
        if(loadingDialogFragment != null){
            loadingDialogFragment.dismissAllowingStateLoss();
        }

        String paypalOrderId = (String) callback.get(PayPalCreateOrderTask.KEY_PAYPAL_ORDER_ID);
        // PayPalCreateOrderTask proceeds even when it stored no id, so an empty value is caught
        // here and the task ends without proceeding.
        if(TextUtils.isEmpty(paypalOrderId)){
            Log.e("PayPalPayTask", "订单信息为null");
            return;
        }

        PaySDK.gotoPayPalPay(paypalOrderId, new IPayResultListener() {
            @Override
            public void onPaySuccess(String s) {
                // The SDK's success value is stored, not the id read above; the query task later
                // sends this stored value.
                callback.put(KEY_PAYPAL_PAY_ORDER_ID,s);

                chain.proceed(callback);
            }

            @Override
            public void onPayCancel() {
                ToastUtils.showShort("取消支付");
            }

            @Override
            public void onPayError(String s, String s1) {
                Log.e("PayPalPayTask", "支付失败,errorCode:::" + s);
            }
        });
    }
}
