package com.lanmerel.tv.pay.paypal;

/***
 * 获取付款的意图
 */
public @interface PayPalPaymentButtonIntent {

    /**
     * Interface constants, implicitly public static final; the annotation declares no elements.
     */
    String PaymentButtonIntent_CAPTURE = "CAPTURE";

    String PaymentButtonIntent_AUTHORIZE = "AUTHORIZE";

    String PaymentButtonIntent_SUBSCRIPTION = "SUBSCRIPTION";

}
