/*
 * A user-info reply whose data holds the user and account ids, the name, an image prefix and
 * image, and the original type and id.
 */
package com.soltalix.bean;

import java.io.Serializable;

public class UserInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    // Kept in the disk cache as "UserInfoData".
    public static class DataBean implements Serializable {

        /**
         * No serialVersionUID is declared, so Java derives one from the class's shape. Changing
         * its members changes that value, and a copy cached before the change then fails to
         * deserialize.
         */
        private String userId;
        private String accountId;
        private String name;
        private String imgPrefix;
        private String image;
        private String originalType;
        private String originalId;

        public String getUserId() {
            return userId;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getName() {
            return name;
        }

        public String getImgPrefix() {
            return imgPrefix;
        }

        public String getImage() {
            return image;
        }

        public String getOriginalType() {
            return originalType;
        }

        /**
         * originalType and originalId are the only fields with setters, so only they can change
         * after the bean is filled.
         */
        public void setOriginalType(String originalType) {
            this.originalType = originalType;
        }

        public String getOriginalId() {
            return originalId;
        }

        public void setOriginalId(String originalId) {
            this.originalId = originalId;
        }
    }
}
