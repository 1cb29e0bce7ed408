/*
 * One episode of a TV programme list: ids, title, description, season and episode, vod types,
 * positions, image URLs, display type, and a nested HmvodTvOrderListBean of ways to order it.
 * Every scalar, season and episode included, is a string, so numeric ordering needs parsing first.
 * These entries live in HmvodTvProgramListBean's programLocal.
 */
package com.soltalix.bean;

public class HmvodTvProgramItemBean {

    private String programId;
    private String title;
    private String description;
    private String season;
    /**
     * episode is text, so comparing as strings puts "10" before "9"; parse it before sorting
     * episodes.
     */
    private String episode;
    private String vodType;
    private String seasonVodType;
    private String startPosition;
    private String endPosition;
    private String programGuid;
    private String imageURL;
    private String keyartImageURL;
    private String displayType;
    /**
     * orderListLocal is null until setOrderListLocal runs, so walking
     * getOrderListLocal().getItemArray() must check both steps.
     */
    private HmvodTvOrderListBean orderListLocal;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getVodType() {
        return vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public void setSeasonVodType(String seasonVodType) {
        this.seasonVodType = seasonVodType;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setProgramGuid(String programGuid) {
        this.programGuid = programGuid;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setKeyartImageURL(String keyartImageURL) {
        this.keyartImageURL = keyartImageURL;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public HmvodTvOrderListBean getOrderListLocal() {
        return orderListLocal;
    }

    /**
     * Keeps the passed list bean by reference, so later changes to it show here.
     */
    public void setOrderListLocal(HmvodTvOrderListBean orderListLocal) {
        this.orderListLocal = orderListLocal;
    }
}
