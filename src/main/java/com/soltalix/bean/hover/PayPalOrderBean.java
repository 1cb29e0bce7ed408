/*
 * Holds a reply whose payPalBody carries one id string; either level is null when absent.
 */
package com.soltalix.bean.hover;

public class PayPalOrderBean {

    private PayPalBodyBean payPalBody;

    public PayPalBodyBean getPayPalBody() {
        return payPalBody;
    }

    public static class PayPalBodyBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
