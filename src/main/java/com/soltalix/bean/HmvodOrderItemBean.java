/*
 * Holds one orderURL string, read through its only getter.
 */
package com.soltalix.bean;

public class HmvodOrderItemBean {

    private String orderURL;

    public String getOrderURL() {
        return orderURL;
    }
}
