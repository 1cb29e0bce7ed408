package com.soltalix.bean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the userInfo reply (the ticket header of the order records) into OrderFirstBean, like
 * HmvodTvDetailHandler. Tags are matched by qName, as the app's parsers are not namespace-aware.
 * The bean exists once one of its tags has text, so a reply without them leaves it null.
 */
public class OrderFirstRecordUserInfoHandler extends DefaultHandler {

    private OrderFirstBean orderFirstBean;
    private String tagName;

    public OrderFirstBean getOrderFirstBean() {
        return orderFirstBean;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        tagName = qName;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String data = new String(ch, start, length);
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

    private OrderFirstBean bean() {
        if (orderFirstBean == null) {
            orderFirstBean = new OrderFirstBean();
        }
        return orderFirstBean;
    }
}
