/*
 * Creates a PayPal order on the server for the already created order. It stores the returned
 * PayPal order id under KEY_PAYPAL_ORDER_ID for GoToPayPalPayTask. Every path calls chain.proceed,
 * including a missing order, a missing body and a failed request, but only the successful path
 * stores an id, so the next task must check for it.
 */
package com.soltalix.comp.hover.payTask.paypal;

import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.bean.CreateOrderBean;
import com.soltalix.bean.hover.PayPalOrderBean;
import com.soltalix.util.BMSUtils;
import com.lanmerel.tv.framework.executor.Task;

import lanmerel.tv.json.JSON;

public class PayPalCreateOrderTask implements Task {

    public static final String KEY_PAYPAL_ORDER_ID = "key_paypal_order_id";

    private static final String TAG = PayPalCreateOrderTask.class.getSimpleName();

    @Override
    public void execute(int i, final Chain chain, final Chain.Callback callback) {
        CreateOrderBean createOrderBean = (CreateOrderBean) callback.get("key_create_order_data");
        // Unlike the Alipay and WeChat tasks, a missing order still passes the callback on;
        // GoToPayPalPayTask then finds no id and stops.
        if (createOrderBean == null) {
            Log.e(TAG, "self order create fail");
            chain.proceed(callback);
            return;
        }

        BMSUtils.payPalCreateOrder(createOrderBean.getTransactionId(), new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra responseExtra) {
                super.onSuccess(response, responseExtra);
                Log.e(TAG, "paypal create order success:response--->>>" + response);

                PayPalOrderBean payPalOrderBean = JSON.fromJson(response, PayPalOrderBean.class);
                // The PayPal id is nested in the body object, not at the top level of the
                // response.
                PayPalOrderBean.PayPalBodyBean payPalBodyBean = payPalOrderBean.getPayPalBody();
                // A response without a body stores nothing but still proceeds, which leads to the
                // same stop in the next task as a failed request.
                if(payPalBodyBean == null){
                    chain.proceed(callback);
                    return;
                }

                /**
                 * 存储订单id
                 */
                callback.put(KEY_PAYPAL_ORDER_ID, payPalBodyBean.getId());
                chain.proceed(callback);

            }

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
                // Failure proceeds without an id, so GoToPayPalPayTask ends there.
                chain.proceed(callback);
            }
        });
    }
}
