/*
 * One filter category: its code and name, plus the list of FilterListCListBean options beneath it,
 * forming the tree's second level.
 */
package com.soltalix.bean;

import java.util.List;

public class FilterListBean {

    private String categoryCode;
    private String categoryName;
    private List<FilterListCListBean> list;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<FilterListCListBean> getList() {
        return list;
    }
}
