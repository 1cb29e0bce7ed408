/*
 * Reply envelope whose data holds a DetailBean; reaching the detail takes getData().getDetail(),
 * and either step is null when unset.
 */
package com.soltalix.bean;

public class HMParseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }
    }
}
