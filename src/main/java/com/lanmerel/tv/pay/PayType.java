package com.lanmerel.tv.pay;

/**
 * 支付类型
 */
public @interface PayType {
    //1阿里
    public static final String PAY_TYPE_ALI = "aliPay";
    //2微信
    public static final String PAY_TYPE_WX = "wxPay";
    //3googlePay
    public static final String PAY_TYPE_GOOGLE= "googlePay";
    //4 paypal
    public static final String PAY_TYPE_PAYPAL = "PayPal";

}
