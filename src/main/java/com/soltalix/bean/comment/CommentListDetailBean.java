package com.soltalix.bean.comment;

import java.util.List;

public class CommentListDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String totalCount;
        private int totalPage;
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
            private List<SelectPicBean> image;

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
