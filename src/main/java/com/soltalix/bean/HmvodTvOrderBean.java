/*
 * One way to order an episode: program id, guid, displayType and orderURL, all strings. These
 * entries are held in HmvodTvOrderListBean's itemArray.
 */
package com.soltalix.bean;

public class HmvodTvOrderBean {

    private String programId;
    private String programGuid;
    private String displayType;
    private String orderURL;

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProgramGuid(String programGuid) {
        this.programGuid = programGuid;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getOrderURL() {
        return orderURL;
    }

    public void setOrderURL(String orderURL) {
        this.orderURL = orderURL;
    }
}
