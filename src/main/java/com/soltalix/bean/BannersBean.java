/*
 * Carries three strings for a banner, linkObjId, display and sort, each with a getter and a
 * setter.
 */
package com.soltalix.bean;

public class BannersBean {

    private String linkObjId;
    private String display;
    /**
     * sort is a String, so comparing two values orders them as text: "10" comes before "9".
     */
    private String sort;

    public String getLinkObjId() {
        return linkObjId;
    }

    public void setLinkObjId(String linkObjId) {
        this.linkObjId = linkObjId;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
