/*
 * Reply to a change of a third-party binding: a numeric code plus a nested DataBean holding the
 * original id and type, all read through getters only.
 */
package com.soltalix.bean;

public class ChangeThirdPartyBindStatusBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Being static, DataBean can be created without an instance of the outer class.
     */
    public static class DataBean {

        private String originalId;
        private String originalType;

        public String getOriginalId() {
            return originalId;
        }

        public String getOriginalType() {
            return originalType;
        }
    }
}
