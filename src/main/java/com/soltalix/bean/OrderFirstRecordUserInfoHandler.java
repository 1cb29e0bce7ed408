package com.soltalix.bean;

/**
 * Reads the userInfo reply as HmvodUserInfoHandler does, into an OrderFirstBean for the order
 * records.
 */
public class OrderFirstRecordUserInfoHandler extends HmvodUserInfoHandler {

    public OrderFirstBean getOrderFirstBean() {
        return (OrderFirstBean) getHmvodUserInfoBean();
    }

    @Override
    protected HmvodUserInfoBean newBean() {
        return new OrderFirstBean();
    }
}
