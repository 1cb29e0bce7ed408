/*
 * A live channel record that LitePal can store as a table row, since it extends LitePalSupport.
 * Its fields are filled through the setters before saving.
 */
package com.soltalix.bean;

import org.litepal.crud.LitePalSupport;

public class LiveChannelBean extends LitePalSupport {

    /**
     * Only jsonUrl can be read back here; the other four fields are write-only in this class.
     */
    private String liveChannelId;
    private String channelName;
    private String contentImage;
    private String layout;
    private String jsonUrl;

    public void setLiveChannelId(String liveChannelId) {
        this.liveChannelId = liveChannelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }
}
