package com.soltalix.bean;

public class HMParseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean {

            private String assetType;
            private String assetImg;
            private String assetName;
            private String originId;
            private String providerMemo;

            public String getAssetType() {
                return assetType;
            }

            public String getAssetImg() {
                return assetImg;
            }

            public String getAssetName() {
                return assetName;
            }

            public String getOriginId() {
                return originId;
            }

            public String getProviderMemo() {
                return providerMemo;
            }
        }
    }
}
