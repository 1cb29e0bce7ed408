/*
 * Read-only holder for a list of entries, each pairing a content id with a sum; both are kept as
 * strings and returned as stored.
 */
package com.soltalix.bean.comment;

import java.util.List;

public class AssetLikeCountBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String contentId;
        private String sum;

        public String getContentId() {
            return contentId;
        }

        public String getSum() {
            return sum;
        }
    }
}
