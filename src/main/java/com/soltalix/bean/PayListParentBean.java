/*
 * Wraps the available payment options under a payList field, read-only here.
 */
package com.soltalix.bean;

import java.util.List;

public class PayListParentBean {

    private List<PayListBean> payList;

    public List<PayListBean> getPayList() {
        return payList;
    }
}
