/*
 * One payment option: its platform and the customer id used for it, read-only here.
 */
package com.soltalix.bean;

public class PayListBean {

    private String payPlatform;
    private String customerId;

    public String getPayPlatform() {
        return payPlatform;
    }

    public String getCustomerId() {
        return customerId;
    }
}
