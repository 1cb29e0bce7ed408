/*
 * Holds one asset's data as plain strings, with one getter and one setter per field and no other
 * logic. Unlike the LitePal records in this package, no field has a default, so any value never
 * set stays null. Values such as score are kept as text, and nothing here parses or checks them;
 * callers must convert and null-check them themselves.
 */
package com.soltalix.bean;

public class AssetsBean {

    private String catId;
    private String assetImg;
    private String assetId;
    private String assetName;
    private String layout;
    private String assetFrom;
    private String bgImg;
    private String jsonUrl;
    private String assetType;
    private String description;
    /**
     * Kept as text; no numeric range or format is enforced here.
     */
    private String score;
    private String assetSummary;
    /**
     * A plain string like the others; nothing here interprets it.
     */
    private String updateTo;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUpdateTo() {
        return updateTo;
    }

    public void setUpdateTo(String updateTo) {
        this.updateTo = updateTo;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getAssetImg() {
        return assetImg;
    }

    public void setAssetImg(String assetImg) {
        this.assetImg = assetImg;
    }

    public String getAssetFrom() {
        return assetFrom;
    }

    public void setAssetFrom(String assetFrom) {
        this.assetFrom = assetFrom;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAssetSummary() {
        return assetSummary;
    }

    public void setAssetSummary(String assetSummary) {
        this.assetSummary = assetSummary;
    }
}
