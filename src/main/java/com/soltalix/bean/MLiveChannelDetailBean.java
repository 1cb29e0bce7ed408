/*
 * Holds one live channel's details as plain fields: identity and display values, live and review
 * playback addresses, and links to related data. Nothing is computed, checked or copied, so every
 * getter returns what its setter last stored, and unset objects and lists read as null.
 */
package com.soltalix.bean;

import java.util.List;

public class MLiveChannelDetailBean {

    /**
     * An int that starts at 0 on a new object; the class assigns no meaning to its values.
     */
    private int encryptType;
    private String providerCode;
    private String shiftTime;
    private String channelName;
    /**
     * Kept as text, so sorting channels by it compares strings and puts "10" before "9" unless it
     * is parsed first.
     */
    private String channelNum;
    private String channelLogo;
    private String channelId;
    /**
     * A single address, while reviewPlayurls below is a list of the same element type as
     * livePlayurls. The two review fields are set independently, and nothing keeps them
     * consistent.
     */
    private String reviewPlayurl;
    private String serviceCodes;
    private String jsonUrl4Program;
    /**
     * A String here, unlike the int fee of HoverWindowBean's ElementsBean, so comparing the two
     * needs a conversion.
     */
    private String fee;
    private String audioStreamAddress;
    /**
     * Both lists are null until set and are returned as the same reference the setter received, so
     * changes a caller makes later show through the getters.
     */
    private List<LivePlayurlsBean> livePlayurls;
    private List<LivePlayurlsBean> reviewPlayurls;

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getServiceCodes() {
        return serviceCodes;
    }

    public void setServiceCodes(String serviceCodes) {
        this.serviceCodes = serviceCodes;
    }

    public String getJsonUrl4Program() {
        return jsonUrl4Program;
    }

    public void setJsonUrl4Program(String jsonUrl4Program) {
        this.jsonUrl4Program = jsonUrl4Program;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getReviewPlayurl() {
        return reviewPlayurl;
    }

    public void setReviewPlayurl(String reviewPlayurl) {
        this.reviewPlayurl = reviewPlayurl;
    }

    public List<LivePlayurlsBean> getLivePlayurls() {
        return livePlayurls;
    }

    public void setLivePlayurls(List<LivePlayurlsBean> livePlayurls) {
        this.livePlayurls = livePlayurls;
    }

    public List<LivePlayurlsBean> getReviewPlayurls() {
        return reviewPlayurls;
    }

    public void setReviewPlayurls(List<LivePlayurlsBean> reviewPlayurls) {
        this.reviewPlayurls = reviewPlayurls;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(String shiftTime) {
        this.shiftTime = shiftTime;
    }

    public String getAudioStreamAddress() {
        return audioStreamAddress;
    }

    public void setAudioStreamAddress(String audioStreamAddress) {
        this.audioStreamAddress = audioStreamAddress;
    }
}
