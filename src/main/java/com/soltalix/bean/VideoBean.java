/*
 * Groups a video's detail, item and recommend parts. detail and item can be replaced through
 * setters, while recommend, which holds only a jsonUrl, is read-only.
 */
package com.soltalix.bean;

public class VideoBean {

    private DetailBean detail;
    private ItemBean item;
    private Recommend recommend;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public Recommend getRecommend() {
        return recommend;
    }

    public static class Recommend {

        private String jsonUrl;

        public String getJsonUrl() {
            return jsonUrl;
        }
    }
}
