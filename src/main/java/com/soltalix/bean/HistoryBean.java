package com.soltalix.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A viewing-history record stored through LitePal, with most fields matching CollectionBean's plus
 * playback details such as episode, item fields, play URL, watch time and item length. Strings
 * start as "", ints at 0 and bSel at false. That way a freshly made or partly filled record has no
 * nulls until a setter passes one. Serializable lets a whole record be handed between components.
 * getCoverImg is the one accessor with logic: it returns "1" when no cover is stored.
 */
public class HistoryBean extends LitePalSupport implements Serializable {

    private String historyImg = "";
    private String historyName = "";
    private String assetKeywords = "";
    /**
     * Episode defaults to 0 when never set, which cannot be told apart from a stored 0.
     */
    private int episode;
    private String tagText = "";
    private String categoryName = "";
    /**
     * An int here, but a String in CollectionBean. Copying between the two needs parsing or
     * formatting.
     */
    private int itemNum;
    private String score = "";
    private String itemName = "";
    private String itemImg = "";
    private String historyType = "";
    private String historyId = "";
    private String tagImage = "";
    private String assetFrom = "";
    private String tagBackgroundColor = "";
    /**
     * A plain int with no range check. Nothing here ties itemLength to watchTime, so a watch time
     * greater than the length is accepted.
     */
    private int itemLength;
    private String assetType = "";
    private String playurl = "";
    private String layout = "";
    private String layout2 = "";
    private String itemId = "";
    private String layoutUrl = "";
    /**
     * A plain int with no range check; it starts at 0 when never set.
     */
    private int watchTime;
    /**
     * History time is stored as text; any date handling or ordering is left to callers.
     */
    private String historyTime = "";
    private String tagTextColor = "";
    private String categoryId = "";
    private String coverImg = "";

    private String localz = "";

    /**
     * Boxed flag that starts false. Unboxing it after setbSel(null) would throw
     * NullPointerException.
     */
    private Boolean bSel = false;

    public String getHistoryImg() {
        return historyImg;
    }

    public void setHistoryImg(String historyImg) {
        this.historyImg = historyImg;
    }

    public String getHistoryName() {
        return historyName;
    }

    public void setHistoryName(String historyName) {
        this.historyName = historyName;
    }

    public String getAssetKeywords() {
        return assetKeywords;
    }

    public void setAssetKeywords(String assetKeywords) {
        this.assetKeywords = assetKeywords;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getTagImage() {
        return tagImage;
    }

    public void setTagImage(String tagImage) {
        this.tagImage = tagImage;
    }

    public String getAssetFrom() {
        return assetFrom;
    }

    public void setAssetFrom(String assetFrom) {
        this.assetFrom = assetFrom;
    }

    public String getTagBackgroundColor() {
        return tagBackgroundColor;
    }

    public void setTagBackgroundColor(String tagBackgroundColor) {
        this.tagBackgroundColor = tagBackgroundColor;
    }

    public int getItemLength() {
        return itemLength;
    }

    public void setItemLength(int itemLength) {
        this.itemLength = itemLength;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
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

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getLayoutUrl() {
        return layoutUrl;
    }

    public void setLayoutUrl(String layoutUrl) {
        this.layoutUrl = layoutUrl;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public String getTagTextColor() {
        return tagTextColor;
    }

    public void setTagTextColor(String tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same, so both give "1". For example, after
     * setCoverImg(null) this returns "1", while "cover.jpg" is returned as is. A stored "1" and a
     * missing cover therefore look the same to callers.
     */
    public String getCoverImg() {
        if (!TextUtils.isEmpty(coverImg))
            return coverImg;
        else
            return "1";
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    /**
     * Returns the boxed flag without a null check.
     */
    public Boolean getbSel() {
        return bSel;
    }

    public void setbSel(Boolean bSel) {
        this.bSel = bSel;
    }

    public String getLocalz() {
        return localz;
    }

    public void setLocalz(String localz) {
        this.localz = localz;
    }
}
