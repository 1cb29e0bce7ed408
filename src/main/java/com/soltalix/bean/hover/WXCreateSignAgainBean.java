/*
 * Holds a code int and a data field of any type, returned as a plain Object.
 */
package com.soltalix.bean.hover;

public class WXCreateSignAgainBean {

    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
