package com.soltalix.bean;

/**
 * The programme a channel is playing now. ChannelBean does not parcel it.
 */
public class PlayingBean {

    private String programName;
    private String playStartTime;
    private String playEndTime;

    public String getProgramName() {
        return programName;
    }

    public String getPlayStartTime() {
        return playStartTime;
    }

    public String getPlayEndTime() {
        return playEndTime;
    }
}
