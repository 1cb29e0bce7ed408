package com.lanmerel.tv.pay.paypal.model;

/**
 * Plain data holder for one PayPal line item; no setter validates its input. Amounts are float, so
 * decimal prices such as 0.1 are not held exactly. Unset amounts stay 0.0 and quantity stays 0.
 */
public class PayPalGoodsInfo {

    //商品名称
    private String goodsName;

    //商品描述
    private String goodsDesc;

    //商品的类型，或为实际商品（physical）或为数字商品（digital）
    private String goodsType;

    //产品的数量，相同产品的个数
    private int goodsQuantity;

    //此商品的每个单位金额
    private float goodsUnitAmount;

    //此商品的税费总和
    private float taxAmount;

    //此商品的手续费总和
    private float handleAmount;

    //商品的运费
    private float shippingAmount;

    //此商品运费的折扣
    private float shippingDiscount;

    //此项商品的折扣
    private float goodsDiscount;

    //库存单位
    private String sku;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsType() {
        return goodsType;
    }

    /**
     * Any string is accepted; PayPalGoodsType holds the two expected values.
     */
    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public int getGoodsQuantity() {
        return goodsQuantity;
    }

    /**
     * Zero or negative quantities are stored as given.
     */
    public void setGoodsQuantity(int goodsQuantity) {
        this.goodsQuantity = goodsQuantity;
    }

    public float getGoodsUnitAmount() {
        return goodsUnitAmount;
    }

    public void setGoodsUnitAmount(float goodsUnitAmount) {
        this.goodsUnitAmount = goodsUnitAmount;
    }

    public float getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(float taxAmount) {
        this.taxAmount = taxAmount;
    }

    public float getHandleAmount() {
        return handleAmount;
    }

    public void setHandleAmount(float handleAmount) {
        this.handleAmount = handleAmount;
    }

    public float getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(float shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public float getShippingDiscount() {
        return shippingDiscount;
    }

    public void setShippingDiscount(float shippingDiscount) {
        this.shippingDiscount = shippingDiscount;
    }

    public float getGoodsDiscount() {
        return goodsDiscount;
    }

    public void setGoodsDiscount(float goodsDiscount) {
        this.goodsDiscount = goodsDiscount;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

}
