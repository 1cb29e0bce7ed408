/*
 * Holds a single like flag inside data; isIsLike returns it, and it is false when never set.
 */
package com.soltalix.bean.comment;

public class AssetLikeStatusBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean isLike;

        public boolean isIsLike() {
            return isLike;
        }
    }
}
