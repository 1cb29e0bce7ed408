/*
 * Asset detail record, reached through HMParseBean.DataBean: ids, name, image, type, source,
 * background image, cast, description, service codes, origin id and provider memo, all kept as
 * strings. Some fields have setters while assetType, assetFrom, bgImg, serviceCodes, originId and
 * providerMemo have getters only, so this class itself never assigns them. Any field left unset
 * reads as null.
 */
package com.soltalix.bean;

public class DetailBean {

    private String assetId;
    private String assetShellId;
    private String assetName;
    private String assetImg;
    private String assetType;
    private String assetFrom;
    private String bgImg;
    private String actor;
    private String director;
    private String description;
    /**
     * serviceCodes is one string even if it holds several codes; any splitting is left to the
     * caller.
     */
    private String serviceCodes;
    /**
     * originId and providerMemo are read-only here and stay null unless the record is filled from
     * outside these setters.
     */
    private String originId;
    private String providerMemo;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAssetShellId(String assetShellId) {
        this.assetShellId = assetShellId;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetImg() {
        return assetImg;
    }

    public void setAssetImg(String assetImg) {
        this.assetImg = assetImg;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getAssetFrom() {
        return assetFrom;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceCodes() {
        return serviceCodes;
    }

    public String getOriginId() {
        return originId;
    }

    public String getProviderMemo() {
        return providerMemo;
    }
}
