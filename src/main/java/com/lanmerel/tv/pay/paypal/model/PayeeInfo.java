/*
 * Plain holder for who receives a payment: an e-mail address and a merchant id, each read and
 * written through its own getter and setter, with no checks.
 */
package com.lanmerel.tv.pay.paypal.model;

/**
 * Who a PayPal payment goes to.
 */
public class PayeeInfo {

    private String payeeEmailAddress;
    private String merchantId;

    public String getPayeeEmailAddress() {
        return payeeEmailAddress;
    }

    public void setPayeeEmailAddress(String payeeEmailAddress) {
        this.payeeEmailAddress = payeeEmailAddress;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
