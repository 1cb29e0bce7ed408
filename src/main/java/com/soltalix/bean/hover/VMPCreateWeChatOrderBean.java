package com.soltalix.bean.hover;

/**
 * Holds an order reply: a return_status string and pay_apptrade. Getters keep the fields'
 * underscore names.
 */
public class VMPCreateWeChatOrderBean {

    private String return_status;
    private PayApptradeBean pay_apptrade;

    public String getReturn_status() {
        return return_status;
    }

    public PayApptradeBean getPay_apptrade() {
        return pay_apptrade;
    }

    /**
     * Its five fields noncestr, partnerid, prepayid, sign and timestamp are strings, timestamp
     * included, and are returned exactly as stored.
     */
    public static class PayApptradeBean {

        private String noncestr;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;

        public String getNoncestr() {
            return noncestr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
