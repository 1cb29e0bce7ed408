/*
 * Stores an asset together with its playback state as a LitePal model, which LitePalSupport maps
 * to a database table. The same object also carries paging text and a list of ItemListBean
 * entries. Most String fields start as "", so a new object's getters return empty strings rather
 * than null. The numeric playback fields start at 0 until set.
 */
package com.soltalix.bean;

import java.util.List;

import org.litepal.crud.LitePalSupport;

public class ItemBean extends LitePalSupport {
    private String total = "";
    private String pages = "";
    private String jsonUrl = "";
    /**
     * Holds the caller's list reference as is and is null until setList is called.
     */
    private List<ItemListBean> list;
    /**
     * A plain long that starts at 0; getId and setId only read and write this field.
     */
    private long id;
    /**
     * Unlike the other Strings, assetId has no initializer, so it is null on a new object while
     * mAsset, assetName and the rest read as empty.
     */
    private String assetId;
    private String mAsset = "";
    private String assetName = "";
    private String assetImg = "";
    private String bgImg = "";
    private String description = "";
    private int mIndex;//播到第几集
    private int mProgress;//在预览时的偏移
    private int mDuration;//时长
    /**
     * The only float among the playback fields: mIndex, mProgress and mDuration are ints and mTime
     * is a long, so mixing them needs explicit conversion.
     */
    private float mPosition;//视频播放进度
    private long mTime;//播放时间
    /**
     * These three states are free text defaulting to "" and no value is checked here, so an unset
     * state reads as empty rather than null.
     */
    private String watchState = "";//观看记录
    private String collectionState = "";//是否收藏
    private String videoType = "";//是否视频还是轮播图

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public List<ItemListBean> getList() {
        return list;
    }

    public void setList(List<ItemListBean> list) {
        this.list = list;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getmAsset() {
        return mAsset;
    }

    public void setmAsset(String mAsset) {
        this.mAsset = mAsset;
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

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public int getmProgress() {
        return mProgress;
    }

    public void setmProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    public int getmDuration() {
        return mDuration;
    }

    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public float getmPosition() {
        return mPosition;
    }

    public void setmPosition(float mPosition) {
        this.mPosition = mPosition;
    }

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    public String getWatchState() {
        return watchState;
    }

    public void setWatchState(String watchState) {
        this.watchState = watchState;
    }

    public String getCollectionState() {
        return collectionState;
    }

    public void setCollectionState(String collectionState) {
        this.collectionState = collectionState;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
