/*
 * Queries the server for the WeChat payment result of the current order, using the order's
 * transaction id. The chain advances only when data.payStatus equals "SUCCESS". A missing order, a
 * missing data object, any other status, malformed JSON or a failed request ends the task without
 * proceeding. Unlike the Alipay query, it needs no previously fetched sign, only the created
 * order.
 */
package com.soltalix.comp.hover.payTask.wxPay;

import android.text.TextUtils;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.bean.CreateOrderBean;
import com.soltalix.util.BMSUtils;
import com.lanmerel.tv.framework.executor.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryWXPayResultTask implements Task {
    @Override
    public void execute(int i, final Chain chain, final Chain.Callback callback) {
        CreateOrderBean createOrderBean = (CreateOrderBean) callback.get("key_create_order_data");
        if (createOrderBean == null) {
            return;
        }

        /**
         * 查询支付结果
         */
        BMSUtils.queryWXPayResult(createOrderBean.getTransactionId(), new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra responseExtra) {
                super.onSuccess(response, responseExtra);
                Log.e("WXPay", "query order pay result response--->>>" + response);

                try {
                    JSONObject rootObj = new JSONObject(response);
                    // optJSONObject yields null rather than throwing when "data" is absent, so the
                    // null check returns quietly.
                    JSONObject dataObject = rootObj.optJSONObject("data");
                    if (dataObject == null) {
                        return;
                    }

                    String payStatus = dataObject.optString("payStatus");
                    // The match is exact and case-sensitive: "success" does not proceed, and
                    // neither does the "" that optString gives for a missing field.
                    if (TextUtils.equals(payStatus, "SUCCESS")) {
                        chain.proceed(callback);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the chain is not advanced.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int errorCode, String message) {
                // A failed request only calls the superclass, so the chain stops at this task.
                super.onFail(errorCode, message);

            }
        });
    }
}
