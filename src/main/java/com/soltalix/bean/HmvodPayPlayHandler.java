package com.soltalix.bean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the payPlay reply (where to play after a ticket is used) into PayPlayBean, like
 * HmvodTvDetailHandler. Tags are matched by qName, as the app's parsers are not namespace-aware;
 * text that comes in pieces (around &amp;) is joined. The bean exists once one of its tags has
 * text, so a reply without them leaves it null.
 */
public class HmvodPayPlayHandler extends DefaultHandler {

    private PayPlayBean payPlayBean;
    private String tagName;
    private final StringBuilder text = new StringBuilder();

    public PayPlayBean getPayPlayBean() {
        return payPlayBean;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        tagName = qName;
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String data = text.append(ch, start, length).toString();
        if ("redirectURL".equals(tagName)) {
            bean().setRedirectURL(data);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        tagName = null;
    }

    private PayPlayBean bean() {
        if (payPlayBean == null) {
            payPlayBean = new PayPlayBean();
        }
        return payPlayBean;
    }
}
