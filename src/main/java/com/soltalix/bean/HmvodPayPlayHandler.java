package com.soltalix.bean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the payPlay reply (where to play after a ticket is used) into PayPlayBean, like
 * HmvodTvDetailHandler. Tags are matched by qName, as the app's parsers are not namespace-aware.
 * The bean exists once one of its tags has text, so a reply without them leaves it null.
 */
public class HmvodPayPlayHandler extends DefaultHandler {

    private PayPlayBean payPlayBean;
    private String tagName;

    public PayPlayBean getPayPlayBean() {
        return payPlayBean;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        tagName = qName;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String data = new String(ch, start, length);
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
