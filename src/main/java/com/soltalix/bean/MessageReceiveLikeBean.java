/*
 * The reply listing the likes a user has received. Under data it holds a total count, a flag
 * saying whether more pages can be loaded, and one page of like messages.
 */
package com.soltalix.bean;

import java.util.List;

public class MessageReceiveLikeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int totalCount;
        private boolean canLoadMoreFlag;
        private List<LikeMsgListBean> likeMsgList;

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * Tells the caller whether another page exists; it is a separate flag and is not derived
         * here from totalCount.
         */
        public boolean isCanLoadMoreFlag() {
            return canLoadMoreFlag;
        }

        public List<LikeMsgListBean> getLikeMsgList() {
            return likeMsgList;
        }

        /**
         * One like: the liker's name and image, the name of the liked object, the message content
         * and its creation time.
         */
        public static class LikeMsgListBean {

            private String content;
            /**
             * Kept as a long rather than a string; any formatting is left to the code that reads
             * it.
             */
            private long createTime;
            private String objectName;
            private String userImage;
            private String userName;

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getObjectName() {
                return objectName;
            }

            public String getUserImage() {
                return userImage;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
