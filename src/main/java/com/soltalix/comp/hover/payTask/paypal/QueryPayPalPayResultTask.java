/*
 * Checks with the server whether the PayPal payment for the current order succeeded. It sends the
 * id stored by GoToPayPalPayTask together with the order's transaction id; if either is missing,
 * the task returns without proceeding. The chain advances only when the response's top-level code
 * is 200. Other codes, malformed JSON and failed requests are logged or printed and end the task.
 */
package com.soltalix.comp.hover.payTask.paypal;

import android.text.TextUtils;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.bean.CreateOrderBean;
import com.soltalix.util.BMSUtils;
import com.lanmerel.tv.framework.executor.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPayPalPayResultTask implements Task {

    private static final String TAG = QueryPayPalPayResultTask.class.getSimpleName();

    @Override
    public void execute(int i, final Chain chain, final Chain.Callback callback) {

        CreateOrderBean createOrderBean = (CreateOrderBean) callback.get("key_create_order_data");
        if (createOrderBean == null) {
            return;
        }

        // This key is filled only in GoToPayPalPayTask's success listener, so the task does its
        // work only after the SDK reported a payment.
        String payPalOrderId = (String) callback.get(GoToPayPalPayTask.KEY_PAYPAL_PAY_ORDER_ID);
        if (TextUtils.isEmpty(payPalOrderId)) {
            return;
        }

        /**
         *  查询支付结果
         */
        BMSUtils.queryPayPalPayResult(payPalOrderId, createOrderBean.getTransactionId(), new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra responseExtra) {
                super.onSuccess(response, responseExtra);
                Log.e(TAG, "query paypal pay result success:response--->>>" + response);

                try {
                    JSONObject rootObj = new JSONObject(response);
                    // optInt returns 0 when "code" is absent or not numeric, so such a response
                    // does not proceed. For example, {"code":500} stops and {"code":200} proceeds.
                    // Unlike the Alipay and WeChat queries, no data.payStatus is examined.
                    int code = rootObj.optInt("code");
                    if(code == 200){
                        /**
                         * 支付成功
                         */
                        chain.proceed(callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
                // A failed request is only logged, and the chain is not advanced.
                Log.e(TAG, "query paypal pay result fail:code--->>>" + errorCode);
            }
        });

    }
}
