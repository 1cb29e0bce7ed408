package com.lanmerel.tv.pay.paypal;

/**
 * The two values expected in PayPalGoodsInfo goodsType, as plain strings.
 */
public @interface PayPalGoodsType {

    String PHYSICAL_GOODS = "physical";

    String DIGITAL_GOODS = "digital";

}
