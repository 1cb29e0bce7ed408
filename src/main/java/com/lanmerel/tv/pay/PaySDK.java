/*
 * PaySDK keeps one IPayHelper per payment type in a static map and sends each payment call to the
 * matching helper. initPayType must run first. It looks up each requested provider's helper class
 * by name with Class.forName, obtains an instance through MethodAccess.invoke, and stores it under
 * its PayType string. Every goTo/gotoPay method fetches its helper and forwards its arguments
 * unchanged; if that type was never initialized, it throws NullPointerException.
 */
package com.lanmerel.tv.pay;

import android.app.Activity;
import android.content.Context;

import com.lanmerel.tv.pay.model.WXPayReq;
import com.lanmerel.tv.pay.paypal.model.PayPalGoodsInfo;
import com.lanmerel.tv.pay.paypal.model.PayPalOrderInfo;
import com.lanmerel.tv.pay.paypal.model.PayeeInfo;
import com.lanmerel.tv.pay.utils.MethodAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaySDK {
    /**
     * Keys are the PayType strings. Initializing the same type again replaces its entry, and
     * entries are never removed.
     */
    private static Map<String, IPayHelper> payHelperMap = new HashMap<>();
    /**
     * 初始化支付支持的支付类型
     * @param context
     * @param type
     */
    public static void initPayType(Context context,@PayType String... type){
        // Checked for every call, although only the Google helper is given the context.
        if(context == null)throw  new IllegalArgumentException("context can't be null");
        // Types are handled in order. If one fails, its RuntimeException ends the loop: types
        // earlier in the list stay registered and later ones are not processed.
        for (String t:type){
            // A String switch compares values with equals; a value that matches no case is skipped
            // without error.
            switch (t){
                case PayType.PAY_TYPE_ALI:
                    try {
                        // Class.forName throws ClassNotFoundException when the provider's class is
                        // not in the app. That exception is wrapped in a RuntimeException, and
                        // only its message is kept in the text.
                        IPayHelper payHelper = (IPayHelper)MethodAccess.invoke(Class.forName("com.lanmerel.tv.pay_ali.AliPayHelper"),"get",null,new Object[]{null});
                        payHelperMap.put(t,payHelper);
                    }catch (Exception e){
                        throw new RuntimeException("init ali pay fail:::" + e.getMessage());
                    }
                    break;
                case PayType.PAY_TYPE_WX:
                    try {
                        IPayHelper payHelper = (IPayHelper)MethodAccess.invoke(
                                Class.forName("com.lanmerel.tv.pay_wx.WXPayHelper"),
                                "getInstance",null,new Object[]{null});
                        payHelperMap.put(t,payHelper);
                    }catch (Exception e){
                        throw new RuntimeException("init wx pay fail:::" + e.getMessage());
                    }
                    break;
                case PayType.PAY_TYPE_GOOGLE:
                    try {
                        IPayHelper payHelper = (IPayHelper)MethodAccess.invoke(
                                Class.forName("com.lanmerel.tv.pay_google.GooglePayHelper"),
                                "getInstance",null,new Object[]{null});
                        // Google is the only helper whose init(context) is called during
                        // registration.
                        payHelper.init(context);
                        payHelperMap.put(t,payHelper);
                    }catch (Exception e){
                        throw new RuntimeException("init google pay fail:::" + e.getMessage());
                    }
                    break;
                // This is the last case, so leaving out break has no effect.
                case PayType.PAY_TYPE_PAYPAL:
                    try {
                        IPayHelper payHelper = (IPayHelper)MethodAccess.invoke(
                                Class.forName("com.lanmerel.tv.pay_paypal.PayPalPayHelper"),
                                "getInstance",null,new Object[]{null});
                        payHelperMap.put(t,payHelper);
                    }catch (Exception e){
                        throw new RuntimeException("init paypal pay fail:::" + e.getMessage());
                    }
            }
        }
    }

    /**
     * 使用阿里支付
     * @param activity
     * @param orderInfo
     * @param payResultListener
     */
    public static void goToAliPay(Activity activity, String orderInfo,boolean isTest, IPayResultListener payResultListener){
        // Only activity is checked; orderInfo and the listener are passed on as they are,
        // including null.
        if(activity == null)throw  new IllegalArgumentException("context can't be null");
        IPayHelper payHelper = payHelperMap.get(PayType.PAY_TYPE_ALI);
        if(payHelper == null){
            //先检查是否初始化阿里支付
            throw new NullPointerException("ali payHelper is null, please init aliPay type");
        }
        // isTest is handed to the helper as its isDebug flag.
        payHelper.invokeAliPay(activity,orderInfo,isTest,payResultListener);
    }


    /**
     * 使用微信支付
     */
    public static void goToWXPay(Context context,WXPayReq wxPayReq, IPayResultListener payResultListener){
        if(context == null)throw  new IllegalArgumentException("context can't be null");
        IPayHelper payHelper = payHelperMap.get(PayType.PAY_TYPE_WX);
        if(payHelper == null){
            //先检查是否初始化微信支付
            throw new NullPointerException("ali payHelper is null, please init wxPay type");
        }
        // wxPayReq is forwarded unchecked, and the helper alone builds and sends the request.
        payHelper.invokeWXPay(context,wxPayReq,payResultListener);
    }

    /**
     * 使用谷歌支付
     */
    public static void goToGooglePay(Activity activity, String orderId,String productId,String productName,boolean isTest, IPayResultListener payResultListener ){
        if(activity == null)throw  new IllegalArgumentException("context can't be null");
        IPayHelper payHelper = payHelperMap.get(PayType.PAY_TYPE_GOOGLE);
        if(payHelper == null){
            //先检查是否初始化谷歌支付
            throw new NullPointerException("google payHelper is null, please init googlePay type");
        }
        // orderId fills the helper's payload parameter, and productId and productName follow in
        // the same order.
        payHelper.invokeGooglePay(activity,orderId,productId,productName,isTest, payResultListener);
    }

    /**
     * Unlike the other entry points, this one checks no arguments; the goods list, order and payee
     * go straight to the PayPal helper.
     */
    public static void gotoPayPalPay( List<PayPalGoodsInfo> goodsInfo,
                                              PayPalOrderInfo orderInfo,
                                              PayeeInfo payeeInfo,
                                              IPayResultListener payResultListener){

        IPayHelper payHelper = payHelperMap.get(PayType.PAY_TYPE_PAYPAL);
        if(payHelper == null){
            //先检查是否初始化PayPal支付
            throw new NullPointerException("PayPal payHelper is null, please init PayPalPay type");
        }
        payHelper.invokePayPalPay(goodsInfo,orderInfo,payeeInfo, payResultListener);
    }


    /**
     * Uses the same PayPal helper as the overload above, but passes the goods as a single JSON
     * string.
     */
    public static void gotoPayPalPay( String goodsJsonStr,
                                      IPayResultListener payResultListener){

        IPayHelper payHelper = payHelperMap.get(PayType.PAY_TYPE_PAYPAL);
        if(payHelper == null){
            //先检查是否初始化PayPal支付
            throw new NullPointerException("PayPal payHelper is null, please init PayPalPay type");
        }
        payHelper.invokePayPalPay(goodsJsonStr, payResultListener);
    }

}
