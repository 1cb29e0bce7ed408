package com.soltalix.bean;

/**
 * The channel of the live page's playing window: a live channel's details, its page jsonUrl and
 * the programme playing now.
 */
public class PlayingWinBean extends MLiveChannelDetailBean {

    private String jsonUrl;
    private PlayingBean playing;

    public String getJsonUrl() {
        return jsonUrl;
    }

    public PlayingBean getPlaying() {
        return playing;
    }
}
