package com.lanmerel.tv.pay;

import android.app.Activity;
import android.content.Context;

import com.lanmerel.tv.pay.model.WXPayReq;
import com.lanmerel.tv.pay.paypal.model.PayPalGoodsInfo;
import com.lanmerel.tv.pay.paypal.model.PayPalOrderInfo;
import com.lanmerel.tv.pay.paypal.model.PayeeInfo;

import java.util.List;

/**
 * 支付帮助类
 */
 public interface IPayHelper {
     /**
      * 初始化支付支持的支付类型
      * @param context
      */
     void init(Context context);

     /**
      * 调用阿里支付
      * @param activity
      * @param orderInfo
      * @param payResultListener
      */
     void invokeAliPay(Activity activity, String orderInfo, boolean isDebug, IPayResultListener payResultListener);

     /**
      * 调用微信支付
      * @param context
      * @param wxPayReq
      * @param payResultListener
      */
     void invokeWXPay(Context context, WXPayReq wxPayReq, IPayResultListener payResultListener);

     /**
      * 调用谷歌支付
      * @param payload
      * @param payResultListener
      */
     void invokeGooglePay(Activity activity, String payload,String productId,String productName, boolean isDebug,IPayResultListener payResultListener);


     /**
      * 调用PayPal支付
      * @param payResultListener
      */
     void invokePayPalPay(List<PayPalGoodsInfo> goodsInfo,
                          PayPalOrderInfo orderInfo,
                          PayeeInfo payeeInfo,
                          IPayResultListener payResultListener);

     /**
      * 调用PayPal支付
      * @param goodsJsonStr
      * @param payResultListener
      */
     void invokePayPalPay( String goodsJsonStr, IPayResultListener payResultListener);
     }
