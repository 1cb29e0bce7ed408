/*
 * Starts WeChat app payments through the WeChat Open SDK. initWX rejects an empty app id,
 * registers the app with WeChat and stores the id in the static APP_ID. invokeWXPay needs that id:
 * it stores the caller's listener in the static payResultListener, copies the order fields into a
 * PayReq and sends it. The outcome comes back later through a separate callback activity that
 * reads that static listener, so initWX must run before any invokeWXPay. The Alipay, PayPal and
 * Google Pay methods have empty bodies here.
 */
package com.lanmerel.tv.pay_wx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmerel.tv.pay.IPayHelper;
import com.lanmerel.tv.pay.IPayResultListener;
import com.lanmerel.tv.pay.model.WXPayReq;
import com.lanmerel.tv.pay.paypal.model.PayPalGoodsInfo;
import com.lanmerel.tv.pay.paypal.model.PayPalOrderInfo;
import com.lanmerel.tv.pay.paypal.model.PayeeInfo;

import java.util.List;

public class WXPayHelper implements IPayHelper {
    /**
     * Holds the shared instance that getInstance creates on first use.
     */
    private static WXPayHelper wxPayHelper;
    /**
     * Holds the app id set by registerAppToWX; invokeWXPay throws while it is still null or empty.
     */
    public static String APP_ID;

    @Override
    public void init(Context context) {

    }

    @Override
    public void invokeAliPay(Activity context, String code, boolean isYearPay, IPayResultListener payResultListener) {

    }

    @Override
    public void invokePayPalPay(String code, IPayResultListener iPayResultListener) {

    }

    @Override
    public void invokePayPalPay(List<PayPalGoodsInfo> goods, PayPalOrderInfo invoice, PayeeInfo payee, IPayResultListener iPayResultListener) {

    }

    @Override
    public void invokeGooglePay(Activity activity, String code, String data, String onlyId, boolean isYearPay, IPayResultListener payResultListener) {

    }

    /**
     * Holds the listener from the latest invokeWXPay call; each call replaces the one before.
     */
    public static IPayResultListener payResultListener;

    /**
     * Creates the instance lazily; the second null check inside the lock keeps two threads that
     * both passed the first check from each creating one.
     */
    public static WXPayHelper getInstance() {
        if (wxPayHelper == null) {
            synchronized (WXPayHelper.class) {
                if (wxPayHelper == null) {
                    wxPayHelper = new WXPayHelper();
                }
            }
        }
        return wxPayHelper;
    }

    public void initWX(Context context, String appId) {
        // A null or empty id throws before anything is registered, leaving APP_ID unchanged.
        if (TextUtils.isEmpty(appId)) {
            throw new NullPointerException("wx appId can't be null");
        }
        this.registerAppToWX(context, appId);
    }

    @Override
    public void invokeWXPay(final Context context, final WXPayReq wxPayReq, final IPayResultListener payResultListener) {
        if (wxPayReq == null) {
            throw new IllegalArgumentException("wxPayReq is not null");
        }

        if (TextUtils.isEmpty(APP_ID)) {
            throw new NullPointerException("wx appId can't be null, please call {@link com.lanmerel.tv.pay_wx.WXPayHelper#initWX()} method in Application first");
        }

        // Stores the listener before sending, so the callback activity can reach it when WeChat
        // answers.
        WXPayHelper.payResultListener = payResultListener;
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);

        final PayReq request = new PayReq();
        request.appId = APP_ID;
        // Sets the fixed package value used for app payments; the remaining fields come unchanged
        // from wxPayReq and are not checked here.
        request.packageValue = "Sign=WXPay";
        request.partnerId = wxPayReq.getPartnerId();
        request.prepayId = wxPayReq.getPrepayId();
        request.nonceStr = wxPayReq.getNonceStr();
        request.timeStamp = wxPayReq.getTimeStamp();
        request.sign = wxPayReq.getSign();
        // The return value of sendReq is ignored, so the caller learns the outcome only through
        // the listener.
        api.sendReq(request);
    }

    private void registerAppToWX(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
// 将该app注册到微信
        api.registerApp(appId);
        APP_ID = appId;
    }
}
