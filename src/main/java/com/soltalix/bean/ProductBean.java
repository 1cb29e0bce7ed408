package com.soltalix.bean;

public class ProductBean {

    private String productCode;
    private String productCodeGoogle;
    private String productName;
    private String productType;
    private String price;

    public String getProductCode() {
        return productCode;
    }

    public String getProductCodeGoogle() {
        return productCodeGoogle;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public String getPrice() {
        return price;
    }
}
