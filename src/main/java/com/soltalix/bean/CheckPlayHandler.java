package com.soltalix.bean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the checkPlay reply (may the user play, or why not) into CheckPlayBean, like
 * HmvodTvDetailHandler. Tags are matched by qName, as the app's parsers are not namespace-aware;
 * text that comes in pieces (around &amp;) is joined. The bean exists once one of its tags has
 * text, so a reply without them leaves it null.
 */
public class CheckPlayHandler extends DefaultHandler {

    private CheckPlayBean checkPlayBean;
    private String tagName;
    private final StringBuilder text = new StringBuilder();

    public CheckPlayBean getCheckPlayBean() {
        return checkPlayBean;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        tagName = qName;
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String data = text.append(ch, start, length).toString();
        if ("playable".equals(tagName)) {
            bean().setPlayable(data);
        } else if ("freePlayable".equals(tagName)) {
            bean().setFreePlayable(data);
        } else if ("redirectURL".equals(tagName)) {
            bean().setRedirectURL(data);
        } else if ("type".equals(tagName)) {
            bean().setType(data);
        } else if ("errorCode".equals(tagName)) {
            bean().setErrorCode(data);
        } else if ("message".equals(tagName)) {
            bean().setMessage(data);
        } else if ("payment".equals(tagName)) {
            bean().setPayment(data);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        tagName = null;
    }

    private CheckPlayBean bean() {
        if (checkPlayBean == null) {
            checkPlayBean = new CheckPlayBean();
        }
        return checkPlayBean;
    }
}
