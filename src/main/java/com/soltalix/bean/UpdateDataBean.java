/*
 * An update reply: a numeric code and a list of entries. Each entry holds only an int type, which
 * stays 0 when it is not filled.
 */
package com.soltalix.bean;

import java.util.List;

public class UpdateDataBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int type;

        public int getType() {
            return type;
        }
    }
}
