/*
 * One selectable video source: a name, a URL, an int type and optional cookies that are set after
 * construction.
 */
package com.soltalix.bean;

public class SwitchVideoModel {

    private String name;
    private String url;
    private int type;
    private String cookies;

    public SwitchVideoModel(String name, String url, int type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    /**
     * The type field is an int rather than this enum, so values passed to the constructor are not
     * checked against these two constants.
     */
    public enum VideoType {
        VIDEO_TYPE_NORMAL, VIDEO_TYPE_AD
    }
}
