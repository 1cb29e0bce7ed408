/*
 * Holds a reply whose data carries a single sign string, null when absent.
 */
package com.soltalix.bean.hover;

public class AliPayOrderInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
