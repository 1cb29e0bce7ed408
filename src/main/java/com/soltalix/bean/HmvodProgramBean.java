/*
 * One programme entry: guid, title, image URL, detail URL, vod type and a classify value, all
 * strings. It is Serializable so it can be passed whole, and HmvodChildAdapterContainerBean keeps
 * lists of these.
 */
package com.soltalix.bean;

import java.io.Serializable;

public class HmvodProgramBean implements Serializable {

    private String programGuid;
    private String title;
    private String imageURL;
    /**
     * This detailURL is separate from the one on HmvodChildAdapterContainerBean; setting one
     * leaves the other unchanged.
     */
    private String detailURL;
    private String vodType;
    private String programClassify;

    public String getProgramGuid() {
        return programGuid;
    }

    public void setProgramGuid(String programGuid) {
        this.programGuid = programGuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public String getVodType() {
        return vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public void setProgramClassify(String programClassify) {
        this.programClassify = programClassify;
    }
}
