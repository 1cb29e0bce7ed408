/*
 * Holds five String values in a plain bean with a getter and setter each; nothing is checked or
 * derived, so each field is null until its setter runs.
 */
package com.lanmerel.tv.pay.model;

/**
 * What WeChat needs to start paying a prepared order.
 */
public class WXPayReq {

    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * The time stamp is kept as text, not a number, and is returned unchanged.
     */
    private String timeStamp;
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
