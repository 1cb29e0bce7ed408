/*
 * Models a live-channel response: a code and message around a DataBean, whose DetailBean carries
 * one channel's identity, logo, fee and encryption values plus lists of live and review play URLs.
 * Readers walk down the nesting, response to data to detail to URL entries, and any level can be
 * null until set, so each step needs a null check. LivePlayurlsBean and ReviewPlayurlsBean have
 * the same five fields but are separate types with no shared supertype, so a list of one cannot be
 * assigned to the other and code handling both is written twice.
 */
package com.soltalix.bean.hover;

import java.util.List;

public class HoverLiveDataBean {


    /**
     * Defaults to 0 when unset; which value means success is not fixed here.
     */
    private int code;
    /**
     * Null until set; check before calling getDetail.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Pairs the channel detail with a list of programs.
     */
    public static class DataBean {

        private DetailBean detail;
        /**
         * Declared List<?>, so elements read back only as Object and nothing but null can be added
         * through this type; callers must cast each element themselves.
         */
        private List<?> programs;

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public List<?> getPrograms() {
            return programs;
        }

        public void setPrograms(List<?> programs) {
            this.programs = programs;
        }

        /**
         * All channel fields plus its play-URL lists; numeric fields default to 0 and the rest to
         * null.
         */
        public static class DetailBean {
            private String providerCode;
            /**
             * An int, so 0 is both the unset default and a real value.
             */
            private int multiRouters;
            /**
             * No unit is given here; an unset fee and a zero fee both read as 0.
             */
            private int fee;
            private String audioStreamAddress;
            private int channelNum;
            /**
             * Text, not a number; parse it before any arithmetic or comparison by size.
             */
            private String shiftTime;
            /**
             * Only a stored URL; nothing here fetches it.
             */
            private String jsonUrl4Program;
            private String serviceCodes;
            private String channelName;
            private String channelLogo;
            /**
             * A String, unlike the int channelNum above, so compare ids with equals rather than
             * ==.
             */
            private String channelId;
            /**
             * An int code with no constants defined here; 0 is also the unset default.
             */
            private int encryptType;
            /**
             * Each entry pairs a bitrate code and name with a play URL; nothing here orders the
             * list or picks an entry, and it may be null.
             */
            private List<ReviewPlayurlsBean> reviewPlayurls;
            /**
             * Same shape as reviewPlayurls but typed with LivePlayurlsBean, so the two lists
             * cannot be swapped.
             */
            private List<LivePlayurlsBean> livePlayurls;
            /**
             * Untyped like programs: elements read back as Object and need a cast.
             */
            private List<?> h5Urls;

            public String getProviderCode() {
                return providerCode;
            }

            public void setProviderCode(String providerCode) {
                this.providerCode = providerCode;
            }

            public int getMultiRouters() {
                return multiRouters;
            }

            public void setMultiRouters(int multiRouters) {
                this.multiRouters = multiRouters;
            }

            public int getFee() {
                return fee;
            }

            public void setFee(int fee) {
                this.fee = fee;
            }

            public String getAudioStreamAddress() {
                return audioStreamAddress;
            }

            public void setAudioStreamAddress(String audioStreamAddress) {
                this.audioStreamAddress = audioStreamAddress;
            }

            public int getChannelNum() {
                return channelNum;
            }

            public void setChannelNum(int channelNum) {
                this.channelNum = channelNum;
            }

            public String getShiftTime() {
                return shiftTime;
            }

            public void setShiftTime(String shiftTime) {
                this.shiftTime = shiftTime;
            }

            public String getJsonUrl4Program() {
                return jsonUrl4Program;
            }

            public void setJsonUrl4Program(String jsonUrl4Program) {
                this.jsonUrl4Program = jsonUrl4Program;
            }

            public String getServiceCodes() {
                return serviceCodes;
            }

            public void setServiceCodes(String serviceCodes) {
                this.serviceCodes = serviceCodes;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public String getChannelLogo() {
                return channelLogo;
            }

            public void setChannelLogo(String channelLogo) {
                this.channelLogo = channelLogo;
            }

            public String getChannelId() {
                return channelId;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public int getEncryptType() {
                return encryptType;
            }

            public void setEncryptType(int encryptType) {
                this.encryptType = encryptType;
            }

            public List<ReviewPlayurlsBean> getReviewPlayurls() {
                return reviewPlayurls;
            }

            public void setReviewPlayurls(List<ReviewPlayurlsBean> reviewPlayurls) {
                this.reviewPlayurls = reviewPlayurls;
            }

            public List<LivePlayurlsBean> getLivePlayurls() {
                return livePlayurls;
            }

            public void setLivePlayurls(List<LivePlayurlsBean> livePlayurls) {
                this.livePlayurls = livePlayurls;
            }

            public List<?> getH5Urls() {
                return h5Urls;
            }

            public void setH5Urls(List<?> h5Urls) {
                this.h5Urls = h5Urls;
            }

            /**
             * One live stream entry; bitrateCode and bitrateName are plain strings, so choosing a
             * bitrate means comparing text.
             */
            public static class LivePlayurlsBean {

                private String bitrateCode;
                private String customerId;
                private String contentId;
                private String bitrateName;
                private String playurl;

                public String getBitrateCode() {
                    return bitrateCode;
                }

                public void setBitrateCode(String bitrateCode) {
                    this.bitrateCode = bitrateCode;
                }

                public String getCustomerId() {
                    return customerId;
                }

                public void setCustomerId(String customerId) {
                    this.customerId = customerId;
                }

                public String getContentId() {
                    return contentId;
                }

                public void setContentId(String contentId) {
                    this.contentId = contentId;
                }

                public String getBitrateName() {
                    return bitrateName;
                }

                public void setBitrateName(String bitrateName) {
                    this.bitrateName = bitrateName;
                }

                public String getPlayurl() {
                    return playurl;
                }

                public void setPlayurl(String playurl) {
                    this.playurl = playurl;
                }
            }
            /**
             * One review stream entry, with the same fields as LivePlayurlsBean; edits to one type
             * do not reach the other.
             */
            public static class ReviewPlayurlsBean {

                private String bitrateCode;
                private String customerId;
                private String contentId;
                private String bitrateName;
                private String playurl;

                public String getBitrateCode() {
                    return bitrateCode;
                }

                public void setBitrateCode(String bitrateCode) {
                    this.bitrateCode = bitrateCode;
                }

                public String getCustomerId() {
                    return customerId;
                }

                public void setCustomerId(String customerId) {
                    this.customerId = customerId;
                }

                public String getContentId() {
                    return contentId;
                }

                public void setContentId(String contentId) {
                    this.contentId = contentId;
                }

                public String getBitrateName() {
                    return bitrateName;
                }

                public void setBitrateName(String bitrateName) {
                    this.bitrateName = bitrateName;
                }

                public String getPlayurl() {
                    return playurl;
                }

                public void setPlayurl(String playurl) {
                    this.playurl = playurl;
                }
            }
        }
    }
}
