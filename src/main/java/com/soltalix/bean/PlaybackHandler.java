package com.soltalix.bean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the playback reply (the stream URLs) into PlaybackBean, like HmvodTvDetailHandler. Tags
 * are matched by qName, as the app's parsers are not namespace-aware; text that comes in pieces
 * (around &amp;) is joined. The bean exists once one of its tags has text, so a reply without them
 * leaves it null.
 */
public class PlaybackHandler extends DefaultHandler {

    private PlaybackBean playbackBean;
    private String tagName;
    private final StringBuilder text = new StringBuilder();

    public PlaybackBean getPlaybackBean() {
        return playbackBean;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        tagName = qName;
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String data = text.append(ch, start, length).toString();
        if ("url".equals(tagName)) {
            bean().setUrl(data);
        } else if ("codeCsUrl".equals(tagName)) {
            bean().setCodeCsUrl(data);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        tagName = null;
    }

    private PlaybackBean bean() {
        if (playbackBean == null) {
            playbackBean = new PlaybackBean();
        }
        return playbackBean;
    }
}
