/*
 * Holds one page of comments: the totals, a banned flag kept as an int, and the comment list. Each
 * comment can carry images and a list of replies of its own type, so the tree can nest to any
 * depth. Unlike the outer types, a comment has a setter for every field, so calling code can build
 * one or change it in place, such as its like count and like flag.
 */
package com.soltalix.bean.comment;

import java.util.List;

public class CommentListDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as a string while totalPage is an int, so a caller has to parse it before comparing
         * or counting.
         */
        private String totalCount;
        private int totalPage;
        /**
         * An int rather than a boolean; this class gives its values no meaning and checks none.
         */
        private int isBanned;
        private List<CommentListBean> commentList;

        public String getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getIsBanned() {
            return isBanned;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public static class CommentListBean {

            private String commentId;
            private String content;
            private long createTime;
            private String userId;
            private String userName;
            private String userImage;
            /**
             * Null when the reply has no images, so a caller must check it before iterating.
             */
            private List<SelectPicBean> image;
            private int likeNum;
            /**
             * The like flag and likeNum are separate fields, and neither setter touches the other,
             * so a caller toggling a like has to update both.
             */
            private boolean isLike;
            private String parUserName;
            /**
             * Holds the same type as its owner, so a reply can hold further replies; null when
             * unset.
             */
            private List<CommentListBean> replies;

            public String getCommentId() {
                return commentId;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserImage() {
                return userImage;
            }

            public List<SelectPicBean> getImage() {
                return image;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public boolean isLike() {
                return isLike;
            }

            /**
             * Changes only the flag; likeNum keeps its value until setLikeNum is called.
             */
            public void setLike(boolean like) {
                isLike = like;
            }

            public String getParUserName() {
                return parUserName;
            }

            public void setParUserName(String parUserName) {
                this.parUserName = parUserName;
            }

            public List<CommentListBean> getReplies() {
                return replies;
            }

            /**
             * Stores the given list reference, not a copy, so later changes to that list show
             * through this comment.
             */
            public void setReplies(List<CommentListBean> replies) {
                this.replies = replies;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setUserImage(String userImage) {
                this.userImage = userImage;
            }

            public void setImage(List<SelectPicBean> image) {
                this.image = image;
            }
        }
    }
}
