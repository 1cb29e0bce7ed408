/*
 * Second step of the payment chain: sends the transaction ID that CreateOrderTask stored to the
 * pre-pay endpoint, together with the wallet and pay type. On a "00" return status the
 * pay_apptrade value is stored under the Alipay key or the WeChat key, depending on the pay type.
 * The chain advances in every case, so later steps must check which key, if any, is present.
 */
package com.soltalix.comp.hover.payTask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.bean.CreateOrderBean;
import com.soltalix.bean.hover.VMPCreateAliOrderBean;
import com.soltalix.bean.hover.VMPCreateWeChatOrderBean;
import com.soltalix.util.BMSUtils;
import com.lanmerel.tv.framework.executor.Task;

import lanmerel.tv.json.JSON;

public class VMPPrePayTask implements Task {
    public static final String KEY_VMP_ALI_PAY_ORDER_INFO = "key_vmp_ali_pay_order_info";
    public static final String KEY_VMP_WECHAT_PAY_ORDER_INFO = "key_vmp_wechat_pay_order_info";

    private Context mContext;
    private String mPayType;
    private String mWallet;

    public VMPPrePayTask(Context context, String payType, String wallet) {
        this.mContext = context;
        this.mPayType = payType;
        this.mWallet = wallet;
    }

    @Override
    public void execute(int position, Chain chain, Chain.Callback callback) {
        // Null when CreateOrderTask failed in any way, since it always proceeds.
        CreateOrderBean createOrderBean = (CreateOrderBean) callback.get(CreateOrderTask.KEY_CREATE_ORDER_DATA);
        if (createOrderBean == null) {
            Log.e("VMPay", "self order create fail");
            // Proceeds with neither order-info key set.
            chain.proceed(callback);
            return;
        }

        BMSUtils.vmpPrePay(mContext, createOrderBean.getTransactionId(), mWallet, mPayType, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String s, ResponseExtra extra) {
                super.onSuccess(s, extra);
                Log.e("VMPPay", "vmp create order request success::response--->>>" + s);

                // Exact match on "Alipay"; any other pay type, including null, is parsed as a
                // WeChat response.
                if (TextUtils.equals(mPayType, "Alipay")) {

                    VMPCreateAliOrderBean vmpCreateAliOrderBean = JSON.fromJson(s, VMPCreateAliOrderBean.class);
                    // Any status other than "00" stores nothing but still proceeds.
                    if (TextUtils.equals("00", vmpCreateAliOrderBean.getReturn_status())) {
                        callback.put(KEY_VMP_ALI_PAY_ORDER_INFO, vmpCreateAliOrderBean.getPay_apptrade());
                    }
                    chain.proceed(callback);

                } else {

                    VMPCreateWeChatOrderBean vmpCreateWeChatOrderBean = JSON.fromJson(s, VMPCreateWeChatOrderBean.class);
                    if (TextUtils.equals("00", vmpCreateWeChatOrderBean.getReturn_status())) {
                        callback.put(KEY_VMP_WECHAT_PAY_ORDER_INFO, vmpCreateWeChatOrderBean.getPay_apptrade());
                    }
                    chain.proceed(callback);

                }
            }

            @Override
            public void onFail(int i, String s) {
                super.onFail(i, s);
                Log.e("VMPPay", "vmp create order request fail:::code--->>>" + i + ":::message--->>>" + s);
                // A failed request proceeds with no order-info key set.
                chain.proceed(callback);
            }
        });
    }
}
