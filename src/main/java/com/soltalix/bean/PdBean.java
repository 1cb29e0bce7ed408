/*
 * Describes a home tab by its title, icon, link id, display value and sort string, and defines how
 * lists of tabs match and order them.
 */
package com.soltalix.bean;

import android.text.TextUtils;

/**
 * A home tab as the user orders and shows it. Equal by linkObjId (the lists find tabs with
 * indexOf); ordered by sort as a number, with a missing or unreadable sort last.
 */
public class PdBean implements Comparable<PdBean> {

    private String title;
    private String iconUrl;
    private String linkObjId;
    private String display;
    private String sort;

    public PdBean() {
    }

    public PdBean(String title, String iconUrl, String linkObjId) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.linkObjId = linkObjId;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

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

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two nulls as equal, so two tabs that both lack a linkObjId count
        // as the same tab.
        return obj instanceof PdBean && TextUtils.equals(((PdBean) obj).linkObjId, linkObjId);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals uses, so equal tabs get the same hash; a null id
        // hashes to 0.
        return linkObjId == null ? 0 : linkObjId.hashCode();
    }

    @Override
    public int compareTo(PdBean o) {
        // Integer.compare cannot overflow, unlike subtracting the two values when one is
        // MAX_VALUE. Tabs with the same number compare as 0 even when equals is false.
        return Integer.compare(sortNumber(), o.sortNumber());
    }

    /**
     * Example: " 3 " trims to 3. A null sort throws NullPointerException and "x" throws
     * NumberFormatException; both cases give Integer.MAX_VALUE.
     */
    private int sortNumber() {
        try {
            return Integer.parseInt(sort.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
