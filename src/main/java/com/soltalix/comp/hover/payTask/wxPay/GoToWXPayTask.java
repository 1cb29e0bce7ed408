/*
 * Closes the pay loading dialog and builds a WXPayReq from the WeChat app-trade fields stored in
 * the callback under "key_vmp_wechat_pay_order_info". It then launches a WeChat payment through
 * PaySDK with the context given at construction. The chain advances only on success; a cancel
 * shows a toast and an error is logged, and neither proceeds.
 */
package com.soltalix.comp.hover.payTask.wxPay;

import android.content.Context;
import android.util.Log;

import com.soltalix.bean.hover.VMPCreateWeChatOrderBean;
import com.soltalix.comp.hover.HoverPayLoadingDialogFragment;
import com.soltalix.util.ToastUtils;
import com.lanmerel.tv.framework.executor.Task;
import com.lanmerel.tv.pay.IPayResultListener;
import com.lanmerel.tv.pay.PaySDK;
import com.lanmerel.tv.pay.model.WXPayReq;

public class GoToWXPayTask implements Task {
    /**
     * This context is passed to PaySDK.goToWXPay, and the task holds it for as long as the task
     * object lives.
     */
    private Context mContext;

    public GoToWXPayTask(Context context) {
        mContext = context;
    }

    @Override
    public void execute(int i, final Chain chain, final Chain.Callback callback) {
        HoverPayLoadingDialogFragment loadingDialogFragment = (HoverPayLoadingDialogFragment) callback.get("key_pay_loading");
        if(loadingDialogFragment != null){
            loadingDialogFragment.dismissAllowingStateLoss();
        }

        VMPCreateWeChatOrderBean.PayApptradeBean payApptradeBean = (VMPCreateWeChatOrderBean.PayApptradeBean) callback.get("key_vmp_wechat_pay_order_info");
        // Missing order info ends the task with only a log line; the dialog has already been
        // dismissed above.
        if (payApptradeBean == null) {
            Log.e("WXPay", "vmp create wx order info fail");
            return;
        }

        // Nonce, partner id, prepay id, sign and timestamp are copied one to one from the stored
        // bean; none is checked here, so an empty field reaches the SDK request as it is.
        WXPayReq wxPayReq = new WXPayReq();
        wxPayReq.setNonceStr(payApptradeBean.getNoncestr());
        wxPayReq.setPartnerId(payApptradeBean.getPartnerid());
        wxPayReq.setPrepayId(payApptradeBean.getPrepayid());
        wxPayReq.setSign(payApptradeBean.getSign());
        wxPayReq.setTimeStamp(payApptradeBean.getTimestamp());

        PaySDK.goToWXPay(mContext, wxPayReq, new IPayResultListener() {
            @Override
            public void onPaySuccess(String s) {
                // Only success forwards the callback; no payment data from the SDK is stored in
                // it.
                chain.proceed(callback);

            }

            @Override
            public void onPayCancel() {
                ToastUtils.showShort("取消支付");
            }

            @Override
            public void onPayError(String s, String s1) {
                Log.e("WXPay", "支付失败,errorCode:::" + s);
            }
        });
    }
}
