/*
 * A list of ticket products under data, using HmvodProductBean's product type.
 */
package com.soltalix.bean;

import java.util.List;

public class SelfAssetProductBean {

    private List<HmvodProductBean.DataBean.ProductsBean> data;

    public List<HmvodProductBean.DataBean.ProductsBean> getData() {
        return data;
    }
}
