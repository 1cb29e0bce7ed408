package com.lanmerel.tv.pay_ali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.lanmerel.tv.pay.IPayHelper;
import com.lanmerel.tv.pay.IPayResultListener;
import com.lanmerel.tv.pay.model.WXPayReq;
import com.lanmerel.tv.pay.paypal.model.PayPalGoodsInfo;
import com.lanmerel.tv.pay.paypal.model.PayPalOrderInfo;
import com.lanmerel.tv.pay.paypal.model.PayeeInfo;
import com.lanmerel.tv.framework.executor.ExecutorPool;
import com.lanmerel.tv.pay_ali.model.AliPayResultBean;

import java.util.List;
import java.util.Map;

/**
 * Singleton. Only the Alipay path does anything; the other IPayHelper methods return without
 * calling the listener.
 */
public class AliPayHelper implements IPayHelper {

    private static final String TAG = AliPayHelper.class.getSimpleName();

    private static final int SDK_ALI_PAY_FLAG = 1;

    private IPayResultListener listener;

    /**
     * Holder class: the instance is created on the first get(), with JVM class-init thread safety.
     */
    private static class Inner{
        private static AliPayHelper helper = new AliPayHelper();
    }

    public static AliPayHelper get() {
        return Inner.helper;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void invokePayPalPay(List<PayPalGoodsInfo> payPalGoodsInfos, PayPalOrderInfo paypalOrderInfo, PayeeInfo payeeInfo, IPayResultListener listener) {

    }

    @Override
    public void invokePayPalPay(String tokenId, IPayResultListener listener) {

    }

    @Override
    public void invokeWXPay(Context mContext, WXPayReq req, IPayResultListener listener) {

    }

    @Override
    public void invokeAliPay(Activity activity, String orderStr, boolean isShowPayLoading, IPayResultListener listener) {
        // Kept on the shared singleton. Each result still goes to the listener of the call that
        // started it, which travels with the result message.
        this.listener = listener;

        final String orderInfo = orderStr;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, isShowPayLoading);

                Message msg = new Message();
                msg.what = SDK_ALI_PAY_FLAG;
                msg.obj = new Object[]{result, listener};
                // Hands the result back to the handler's thread, so listener callbacks never run
                // on the pool thread.
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        ExecutorPool.execute(payRunnable);
    }

    @Override
    public void invokeGooglePay(Activity activity, String price, String currencyCode, String countryCode, boolean showPayLoading, IPayResultListener listener) {

    }

    /**
     * The no-arg Handler binds to the Looper of the thread that first calls get(). That thread
     * needs a Looper, and the listener callbacks run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    Object[] data = (Object[]) msg.obj;
                    IPayResultListener listener = (IPayResultListener) data[1];
                    // With no listener, the result is dropped.
                    if (listener == null)
                        return;

                    @SuppressWarnings("unchecked")
                    AliPayResultBean payResult = new AliPayResultBean((Map<String, String>) data[0]);
                    Log.e(TAG, "pay result:::" + payResult.getResultStatus() + ":::" + payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success reports an empty string, not the raw result.
                        listener.onPaySuccess("");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 6001 代表用户取消支付
                        listener.onPayCancel();
                    } else {
                        // Any other status, including an empty or null one, goes to onPayError
                        // together with the memo.
                        listener.onPayError(resultStatus, payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
