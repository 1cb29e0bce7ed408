package com.soltalix.bean;

/**
 * A channel of a channel list, with the jsonUrl of its page.
 */
public class ChannelsBean extends ChannelBean {

    private String jsonUrl;

    public String getJsonUrl() {
        return jsonUrl;
    }
}
