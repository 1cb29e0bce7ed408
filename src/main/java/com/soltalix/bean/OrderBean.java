/*
 * One order record: type, product, order number, valid and expiry times, price, pay platform and
 * status. Every field is a string, including price and the times, so any arithmetic or date
 * comparison must parse them first. The class has only getters.
 */
package com.soltalix.bean;

public class OrderBean {

    private String type;
    private String productName;
    private String orderNo;
    private String validTime;
    private String expireTime;
    private String price;
    private String payPlatform;
    private String status;

    public String getType() {
        return type;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getValidTime() {
        return validTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getPrice() {
        return price;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public String getStatus() {
        return status;
    }
}
