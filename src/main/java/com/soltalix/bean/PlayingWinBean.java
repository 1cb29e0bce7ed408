package com.soltalix.bean;

import java.util.List;

public class PlayingWinBean {

    private String channelId;
    private String channelName;
    private String providerCode;
    private String serviceCodes;
    private String fee;
    private int encryptType;
    private String jsonUrl;
    private PlayingBean playing;
    private List<LivePlayurlsBean> livePlayurls;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getServiceCodes() {
        return serviceCodes;
    }

    public String getFee() {
        return fee;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public PlayingBean getPlaying() {
        return playing;
    }

    public List<LivePlayurlsBean> getLivePlayurls() {
        return livePlayurls;
    }
}
