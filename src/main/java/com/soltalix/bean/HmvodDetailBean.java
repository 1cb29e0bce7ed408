/*
 * Read-only programme summary: programGuid, title and vodType, all strings with no setters.
 */
package com.soltalix.bean;

public class HmvodDetailBean {

    private String programGuid;
    private String title;
    private String vodType;

    public String getProgramGuid() {
        return programGuid;
    }

    public String getTitle() {
        return title;
    }

    public String getVodType() {
        return vodType;
    }
}
