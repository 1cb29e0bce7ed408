package com.soltalix.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A collected item that LitePal stores as a table row: extending LitePalSupport lets each instance
 * be saved, queried and deleted through the LitePal ORM. Serializable lets a whole record be
 * passed between components. Every string field starts as "" rather than null, so a record saved
 * without a value holds an empty string, and callers can use string methods without a null check
 * unless a setter was given null. The class has accessors only, with no logic in any getter or
 * setter.
 */
public class CollectionBean extends LitePalSupport implements Serializable {

    private String assetFrom = "";
    private String collectId = "";
    private String collectName = "";
    private String tagBackgroundColor = "";
    private String assetKeywords = "";
    private String tagText = "";
    private String collectImg = "";
    private String assetType = "";
    private String layout = "";
    private String layout2 = "";
    /**
     * The item count is text here, while HistoryBean keeps it as an int, so moving a value between
     * the two needs parsing.
     */
    private String itemNum = "";
    /**
     * Score stays text; nothing here checks that it is numeric.
     */
    private String score = "";
    private String collectType = "";
    private String layoutUrl = "";
    private String localz = "";
    private String tagTextColor = "";
    private String tagImage = "";
    private String categoryId = "";
    private String categoryName = "";
    private String coverImg = "";
    /**
     * Collection time is stored as a plain string. Any formatting or comparison of it is left to
     * callers.
     */
    private String collectTime = "";

    /**
     * Boxed Boolean that starts false, so getbSel returns a value until setbSel(null) is called.
     * Unboxing a null result would then throw NullPointerException.
     */
    private Boolean bSel=false;

    public String getAssetFrom() {
        return assetFrom;
    }

    public void setAssetFrom(String assetFrom) {
        this.assetFrom = assetFrom;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public String getTagBackgroundColor() {
        return tagBackgroundColor;
    }

    public void setTagBackgroundColor(String tagBackgroundColor) {
        this.tagBackgroundColor = tagBackgroundColor;
    }

    public String getAssetKeywords() {
        return assetKeywords;
    }

    public void setAssetKeywords(String assetKeywords) {
        this.assetKeywords = assetKeywords;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getCollectImg() {
        return collectImg;
    }

    public void setCollectImg(String collectImg) {
        this.collectImg = collectImg;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getLayout2() {
        return layout2;
    }

    public void setLayout2(String layout2) {
        this.layout2 = layout2;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCollectType() {
        return collectType;
    }

    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }

    public String getLayoutUrl() {
        return layoutUrl;
    }

    public void setLayoutUrl(String layoutUrl) {
        this.layoutUrl = layoutUrl;
    }

    public String getLocalz() {
        return localz;
    }

    public void setLocalz(String localz) {
        this.localz = localz;
    }

    public String getTagTextColor() {
        return tagTextColor;
    }

    public void setTagTextColor(String tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public String getTagImage() {
        return tagImage;
    }

    public void setTagImage(String tagImage) {
        this.tagImage = tagImage;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    /**
     * Returns the boxed flag as it is. Callers that compare it with == rather than booleanValue()
     * compare object references.
     */
    public Boolean getbSel() {
        return bSel;
    }

    public void setbSel(Boolean bSel) {
        this.bSel = bSel;
    }
}
