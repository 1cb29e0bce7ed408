/*
 * Holds the two URLs of a playback reply, url and codeCsUrl; either one stays null if nothing sets
 * it.
 */
package com.soltalix.bean;

public class PlaybackBean {

    private String url;
    private String codeCsUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCodeCsUrl() {
        return codeCsUrl;
    }

    public void setCodeCsUrl(String codeCsUrl) {
        this.codeCsUrl = codeCsUrl;
    }
}
