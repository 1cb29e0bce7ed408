package com.soltalix.bean;

public class ChannelsBean {

    private String channelId;
    private String channelName;
    private String channelLogo;
    private String jsonUrl;
    private PlayingBean playing;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public PlayingBean getPlaying() {
        return playing;
    }
}
