/*
 * One playable version of a video: its URL, bitrate, bitrate name and stream type. All are
 * strings, so comparing bitrates requires parsing them first.
 */
package com.soltalix.bean;

public class VodListBean {

    private String playUrl;
    private String videoBitrate;
    private String bitrateName;
    private String outputStreamType;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getVideoBitrate() {
        return videoBitrate;
    }

    public String getBitrateName() {
        return bitrateName;
    }

    public String getOutputStreamType() {
        return outputStreamType;
    }
}
