/*
 * Top of a filter tree: a list of FilterListBean categories.
 */
package com.soltalix.bean;

import java.util.List;

public class FilterBean {

    private List<FilterListBean> list;

    public List<FilterListBean> getList() {
        return list;
    }
}
