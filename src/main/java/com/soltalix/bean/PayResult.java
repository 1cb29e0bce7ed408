package com.soltalix.bean;

import com.lanmerel.tv.pay_ali.model.AliPayResultBean;

import java.util.Map;

/**
 * The result map of an Alipay payment, read as the pay library reads it.
 */
public class PayResult extends AliPayResultBean {

    public PayResult(Map<String, String> rawResult) {
        super(rawResult);
    }
}
