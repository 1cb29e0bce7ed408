/*
 * One entry of an item list, such as an episode or programme, stored as a LitePal model. Every
 * String except itemImg starts as "", so a new entry returns empty strings rather than null. fee
 * and focus hold code strings whose meanings are documented on those fields, but the class accepts
 * any text without checking.
 */
package com.soltalix.bean;

import org.litepal.crud.LitePalSupport;

public class ItemListBean extends LitePalSupport {
    private String summary = "";//状态
    private String date = "";//发布日期
    private String itemId = "";
    private String itemName = "";
    private String jsonUrl = "";
    /**
     * m_fee_0：免费
     * m_fee_1：包月
     * m_fee_2：单点
     */
    private String fee = "";
    /**
     * prev_focus_look : 预告片
     * prev_focus_look_click : 预告片，立即点击观看
     * prev_view : 预告片，立即点击观看
     * prev_list : 目录
     * return_view : 回看
     * next_list : 向前十分钟缓冲
     * prev_programme_focus_look : 向后十分钟缓冲
     */
    private String focus = "";
    /**
     * Stored as text, so ordering by it is textual and puts "10" before "2"; the int sort field is
     * the numeric key.
     */
    private String episode = "";//第几集
    private String state = "";//进度状态
    private String mAsset = "";
    /**
     * Starts at 0, so entries never given a value share the same key and tie when sorted.
     */
    private int sort;//根据sort排序
    /**
     * The one String with no initializer, so it is null until set, unlike every field above it.
     */
    private String itemImg;//判断是小图片还是大图片
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getmAsset() {
        return mAsset;
    }

    public void setmAsset(String mAsset) {
        this.mAsset = mAsset;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }
}
