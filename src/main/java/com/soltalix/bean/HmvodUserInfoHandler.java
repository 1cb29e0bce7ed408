package com.soltalix.bean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the userInfo reply (the user's tickets) into HmvodUserInfoBean, like HmvodTvDetailHandler.
 * Tags are matched by qName, as the app's parsers are not namespace-aware; text that comes in
 * pieces (around &amp;) is joined. The bean exists once one of its tags has text, so a reply
 * without them leaves it null.
 */
public class HmvodUserInfoHandler extends DefaultHandler {

    private HmvodUserInfoBean hmvodUserInfoBean;
    private String tagName;
    private final StringBuilder text = new StringBuilder();

    public HmvodUserInfoBean getHmvodUserInfoBean() {
        return hmvodUserInfoBean;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        tagName = qName;
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String data = text.append(ch, start, length).toString();
        if ("tickets".equals(tagName)) {
            bean().setTickets(data);
        } else if ("expireDate".equals(tagName)) {
            bean().setExpireDate(data);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        tagName = null;
    }

    private HmvodUserInfoBean bean() {
        if (hmvodUserInfoBean == null) {
            hmvodUserInfoBean = newBean();
        }
        return hmvodUserInfoBean;
    }

    protected HmvodUserInfoBean newBean() {
        return new HmvodUserInfoBean();
    }
}
