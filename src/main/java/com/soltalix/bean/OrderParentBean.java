/*
 * Wraps a list of orders under an orders field, read-only here.
 */
package com.soltalix.bean;

import java.util.List;

public class OrderParentBean {

    private List<OrderBean> orders;

    public List<OrderBean> getOrders() {
        return orders;
    }
}
