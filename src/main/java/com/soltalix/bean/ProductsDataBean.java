/*
 * A titled product listing: a title plus the ProductsResult that holds the products and the auth
 * result.
 */
package com.soltalix.bean;

public class ProductsDataBean {

    private String title;
    private ProductsResult result;

    public String getTitle() {
        return title;
    }

    public ProductsResult getResult() {
        return result;
    }
}
