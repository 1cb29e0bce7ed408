/*
 * Requests a fresh WeChat pay sign from the server for the created order. When the response code
 * is 200, it stores the response's data under KEY_WX_CREATE_SIGN_AGAIN and advances the chain. A
 * missing order shows a toast and stops; a non-200 code stops silently; a failed request proceeds
 * with nothing stored. The context and URL are fixed at construction and passed to
 * BMSUtils.wxPayCreateSign.
 */
package com.soltalix.comp.hover.payTask.wxPay;

import android.content.Context;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.bean.CreateOrderBean;
import com.soltalix.bean.hover.WXCreateSignAgainBean;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.ToastUtils;
import com.lanmerel.tv.framework.executor.Task;

import lanmerel.tv.json.JSON;

public class WXCreateSignAgainTask implements Task {

    /**
     * Key of the refreshed sign data; any later task must read the data through this constant.
     */
    public static final String KEY_WX_CREATE_SIGN_AGAIN = "key_wx_create_sign_again";

    private Context mContext;
    private String mRequestUrl;

    public WXCreateSignAgainTask(Context context, String requestUrl) {
        mContext = context;
        mRequestUrl = requestUrl;
    }

    @Override
    public void execute(int i, final Chain chain, final Chain.Callback callback) {
        CreateOrderBean createdOrderBean = (CreateOrderBean) callback.get("key_create_order_data");
        if (createdOrderBean == null) {
            // Without an order there is no transaction id to sign, so the task returns without
            // calling chain.proceed.
            ToastUtils.showShort("订单创建失败");
            return;
        }

        BMSUtils.wxPayCreateSign(mContext, mRequestUrl, createdOrderBean.getTransactionId(), new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra responseExtra) {
                super.onSuccess(response, responseExtra);
                Log.e("WXPay", "create sign response--->>>" + response);
                WXCreateSignAgainBean wxCreateSignAgainBean = JSON.fromJson(response, WXCreateSignAgainBean.class);
                // Any other code, for example 500, stores nothing and does not proceed; the raw
                // response has already been logged above.
                if (wxCreateSignAgainBean.getCode() == 200) {
                    /**
                     * 刷新签名成功
                     */
                    callback.put(KEY_WX_CREATE_SIGN_AGAIN, wxCreateSignAgainBean.getData());
                    chain.proceed(callback);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
                // Unlike a non-200 code, a failed request does pass the callback on, but with no
                // sign stored under the key, so readers must cope with it being absent.
                chain.proceed(callback);
            }
        });
    }
}
