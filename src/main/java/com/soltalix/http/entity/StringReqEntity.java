package com.soltalix.http.entity;

import java.util.Map;

/**
 * A server path (or an absolute URL) and the parameters sent with it.
 */
public class StringReqEntity {
    private String url;
    private Map<String, ?> params;

    public StringReqEntity(String url, Map<String, ?> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public Map<String, ?> getParams() {
        return params;
    }
}
