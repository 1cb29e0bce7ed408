/*
 * Final check of the payment chain: queries the pay result for the transaction ID stored by
 * CreateOrderTask. Unlike the earlier tasks, it advances the chain only when return_status is "00"
 * and trade_status is "TRADE_SUCCESS". A missing order, any other status, malformed JSON or a
 * failed request all stop the chain, with only a log line.
 */
package com.soltalix.comp.hover.payTask;

import android.text.TextUtils;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.bean.CreateOrderBean;
import com.soltalix.util.BMSUtils;
import com.lanmerel.tv.framework.executor.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class VMPQueryPayResultTask implements Task {
    @Override
    public void execute(int position, Chain chain, Chain.Callback callback) {
        CreateOrderBean createOrderBean = (CreateOrderBean) callback.get(CreateOrderTask.KEY_CREATE_ORDER_DATA);
        // Returns without proceeding, so the chain stops here when no order was created.
        if (createOrderBean == null) return;

        BMSUtils.vmpQueryPayResult(createOrderBean.getTransactionId(), new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String s, ResponseExtra extra) {
                super.onSuccess(s, extra);
                Log.e("VMPPay","query pay result success:::response--->>>"+s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString gives an empty string when the field is missing, which fails the
                    // "00" check.
                    String return_status = jsonObject.optString("return_status");
                    if(TextUtils.equals(return_status,"00")) {
                        String trade_status = jsonObject.optString("trade_status");
                        if(TextUtils.equals(trade_status,"TRADE_SUCCESS")) {
                            // 返回trade_status字段为“TRADE_SUCCESS”，即为订单支付成功
                            chain.proceed(callback);
                        } else {
                            Log.e("VMPPay","支付失败1:::return_status--->>>"+return_status+":::trade_status--->>>"+trade_status);
                        }
                    } else {
                        Log.e("VMPPay","支付失败2:::return_status--->>>"+return_status);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged only; the chain does not advance.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i, String s) {
                super.onFail(i, s);
                // A failed query is logged and does not advance the chain.
                Log.e("VMPPay","query pay result fail:::code--->>>"+i);
            }
        });
    }
}
