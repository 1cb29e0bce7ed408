/*
 * Wraps a live channel's details under a single detail field, read-only here.
 */
package com.soltalix.bean;

public class MLiveChannelBean {

    private MLiveChannelDetailBean detail;

    public MLiveChannelDetailBean getDetail() {
        return detail;
    }
}
