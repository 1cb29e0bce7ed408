package com.lanmerel.tv.pay.paypal;

/***
 * PayPal区分开发沙盒环境和正式环境
 */
public @interface PayPalEnvironment {

    /**
     * Plain strings; nothing here checks that callers pass one of them.
     */
    String ENVIRONMENT_SANDBOX = "Sandbox";

    String ENVIRONMENT_LIVE = "Live";

}
