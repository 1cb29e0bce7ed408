/*
 * Models an ad response: a message and status around a list of ResultsBean entries, each
 * describing one creative with its animation, click, download and monitoring fields. Both classes
 * hold data only, with plain getters and setters and no checks, so fields stay null, 0 or false
 * until set.
 */
package com.soltalix.bean.dsp;

import java.util.List;

public class DspAdVideoBean {


    private String message;
    private String status;
    /**
     * Nothing here creates this list, so it may be null as well as empty; check before iterating.
     */
    private List<ResultsBean> results;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One creative. Field names keep their underscores; if a reflection-based mapper fills this
     * class, renaming a field changes which key it reads.
     */
    public static class ResultsBean {
        //  动画时长，单位:秒，不做播放，
        private int animation_duration;
        //  动画素材，暂时未使用
        private String animation_url;
        //点击统计地址
        private String click_monitor_url;
        /**
         * Kept as text, so compare ids with equals, not as numbers.
         */
        private String creative_id;
        //03： 原生创意，
        private String creative_type;
        //广告点击地址
        private String dest_url;
        //下载地址， 
        private String download_url;
        //暂未使用
        private boolean hunt;
        //上报地址
        private String monitor_url;
        //曝光地址
        private String user_define;

        public int getAnimation_duration() {
            return animation_duration;
        }

        public void setAnimation_duration(int animation_duration) {
            this.animation_duration = animation_duration;
        }

        public String getAnimation_url() {
            return animation_url;
        }

        public void setAnimation_url(String animation_url) {
            this.animation_url = animation_url;
        }

        public String getClick_monitor_url() {
            return click_monitor_url;
        }

        public void setClick_monitor_url(String click_monitor_url) {
            this.click_monitor_url = click_monitor_url;
        }

        public String getCreative_id() {
            return creative_id;
        }

        public void setCreative_id(String creative_id) {
            this.creative_id = creative_id;
        }

        public String getCreative_type() {
            return creative_type;
        }

        public void setCreative_type(String creative_type) {
            this.creative_type = creative_type;
        }

        public String getDest_url() {
            return dest_url;
        }

        public void setDest_url(String dest_url) {
            this.dest_url = dest_url;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public boolean isHunt() {
            return hunt;
        }

        public void setHunt(boolean hunt) {
            this.hunt = hunt;
        }

        public String getMonitor_url() {
            return monitor_url;
        }

        public void setMonitor_url(String monitor_url) {
            this.monitor_url = monitor_url;
        }

        public String getUser_define() {
            return user_define;
        }

        public void setUser_define(String user_define) {
            this.user_define = user_define;
        }
    }
}
