package com.soltalix.bean;

/**
 * Reads the playback reply (the stream URLs) into PlaybackBean, like HmvodTvDetailHandler. Tags
 * are matched by qName, as the app's parsers are not namespace-aware; text that comes in pieces
 * (around &amp;) is joined. The bean exists once one of its tags has text, so a reply without them
 * leaves it null.
 */
public class PlaybackHandler extends XmlTextHandler {

    private PlaybackBean playbackBean;

    public PlaybackBean getPlaybackBean() {
        return playbackBean;
    }

    @Override
    protected void text(String tagName, String data) {
        if ("url".equals(tagName)) {
            bean().setUrl(data);
        } else if ("codeCsUrl".equals(tagName)) {
            bean().setCodeCsUrl(data);
        }
    }

    private PlaybackBean bean() {
        if (playbackBean == null) {
            playbackBean = new PlaybackBean();
        }
        return playbackBean;
    }
}
