package com.lanmerel.tv.pay.paypal;

/***
 * PayPal支付按钮点击行为，可以指示点击按钮后用户需要做的操作
 * 例如：pay_now 点击按钮后用户确定付款
 *      continue 点击按钮后跳转到入金界面，然后在点击确认按钮
 */
public @interface PayPalUserAction {

    /**
     * Only these two actions are defined; no default is picked here.
     */
    String UserAction_PAY_NOW = "pay_now";

    String UserAction_CONTINUE = "continue";

}
