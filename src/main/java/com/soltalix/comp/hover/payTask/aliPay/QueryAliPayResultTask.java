/*
 * Asks the server whether the Alipay payment for the current order went through. It sends the
 * order's transaction id and the sign from the data stored by FetchAliPayOrderInfoTask, so both
 * values must already be in the callback; if either is absent it returns without proceeding. The
 * chain advances only when data.payStatus is TRADE_SUCCESS or TRADE_FINISHED. Any other status, a
 * missing data object, malformed JSON or a failed request ends the task with no further step.
 */
package com.soltalix.comp.hover.payTask.aliPay;

import android.text.TextUtils;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.bean.CreateOrderBean;
import com.soltalix.bean.hover.AliPayOrderInfo;
import com.soltalix.util.BMSUtils;
import com.lanmerel.tv.framework.executor.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  查询支付宝支付结果
 */
public class QueryAliPayResultTask implements Task {

    private String mRequestUrl;

    public QueryAliPayResultTask(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    @Override
    public void execute(int i, final Chain chain, final Chain.Callback callback) {
        CreateOrderBean createOrderBean = (CreateOrderBean) callback.get("key_create_order_data");
        if (createOrderBean == null) {
            return;
        }

        // The sign comes from the earlier fetch, so this task gives a result only after
        // FetchAliPayOrderInfoTask has succeeded.
        AliPayOrderInfo.DataBean dataBean = (AliPayOrderInfo.DataBean) callback.get(FetchAliPayOrderInfoTask.KEY_ALI_PAY_ORDER_INFO);
        if(dataBean == null){
            return;
        }
        /**
         * 查询支付结果
         */
        BMSUtils.queryAliPayResult(mRequestUrl, createOrderBean.getTransactionId(), dataBean.getSign(), new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra responseExtra) {
                super.onSuccess(response, responseExtra);
                Log.e("AliPay", "query order pay result response--->>>" + response);

                try {
                    JSONObject rootObj = new JSONObject(response);
                    // optJSONObject returns null instead of throwing when "data" is missing or is
                    // not an object, which is why the null check follows.
                    JSONObject dataObject = rootObj.optJSONObject("data");
                    if(dataObject == null){
                        return;
                    }

                    String payStatus = dataObject.optString("payStatus");
                    // optString gives "" for a missing payStatus, which matches neither value; for
                    // example, {"data":{"payStatus":"TRADE_CLOSED"}} does not proceed, while
                    // "TRADE_FINISHED" does.
                    if(TextUtils.equals(payStatus,"TRADE_SUCCESS") || TextUtils.equals(payStatus,"TRADE_FINISHED")){
                        chain.proceed(callback);
                    }
                } catch (JSONException e) {
                    // Only a body that is not valid JSON lands here; the trace is printed and the
                    // chain is not advanced.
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
