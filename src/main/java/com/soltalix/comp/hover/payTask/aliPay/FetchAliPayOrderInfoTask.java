/*
 * Fetches Alipay order information from the server for an order created earlier in the chain. It
 * sends that order's transaction id and stores the response's data object in the shared callback
 * under KEY_ALI_PAY_ORDER_INFO, where QueryAliPayResultTask reads it. The chain moves on after
 * either a successful or a failed request. Only a missing order stops it here.
 */
package com.soltalix.comp.hover.payTask.aliPay;

import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.bean.CreateOrderBean;
import com.soltalix.bean.hover.AliPayOrderInfo;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.ToastUtils;
import com.lanmerel.tv.framework.executor.Task;

import lanmerel.tv.json.JSON;

public class FetchAliPayOrderInfoTask implements Task {

    /**
     * QueryAliPayResultTask reads the stored data object by this constant to get the sign it sends
     * with its query.
     */
    public static final String KEY_ALI_PAY_ORDER_INFO = "key_ali_pay_order_info";

    private String mRequestUrl;

    public FetchAliPayOrderInfoTask(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    @Override
    public void execute(int i, final Chain chain, final Chain.Callback callback) {

        CreateOrderBean orderBean = (CreateOrderBean) callback.get("key_create_order_data");
        // With no order there is no transaction id to send, so the task shows a toast and returns
        // without calling chain.proceed.
        if (orderBean == null) {
            ToastUtils.showShort("订单创建失败");
            return;
        }

        BMSUtils.fetchAliPayOrderInfo(mRequestUrl, orderBean.getTransactionId(), new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra responseExtra) {
                super.onSuccess(response, responseExtra);
                Log.e("AliPay", "get order info response--->>>" + response);
                AliPayOrderInfo aliPayOrderInfo = JSON.fromJson(response, AliPayOrderInfo.class);
                // Only this success path stores a value under the key; later readers must expect
                // it to be absent after a failed request.
                callback.put(KEY_ALI_PAY_ORDER_INFO, aliPayOrderInfo.getData());
                chain.proceed(callback);
            }

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
                // A failed request still passes the callback on, but with nothing stored, so
                // QueryAliPayResultTask finds no data and returns early.
                chain.proceed(callback);
            }
        });
    }
}
