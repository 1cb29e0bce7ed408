/*
 * A leaf option of a filter category: its categoryId and display name.
 */
package com.soltalix.bean;

public class FilterListCListBean {

    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
