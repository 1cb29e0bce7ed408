package com.soltalix.bean;

/**
 * Reads the payPlay reply (where to play after a ticket is used) into PayPlayBean, like
 * HmvodTvDetailHandler. Tags are matched by qName, as the app's parsers are not namespace-aware;
 * text that comes in pieces (around &amp;) is joined. The bean exists once one of its tags has
 * text, so a reply without them leaves it null.
 */
public class HmvodPayPlayHandler extends XmlTextHandler {

    private PayPlayBean payPlayBean;

    public PayPlayBean getPayPlayBean() {
        return payPlayBean;
    }

    @Override
    protected void text(String tagName, String data) {
        if ("redirectURL".equals(tagName)) {
            bean().setRedirectURL(data);
        }
    }

    private PayPlayBean bean() {
        if (payPlayBean == null) {
            payPlayBean = new PayPlayBean();
        }
        return payPlayBean;
    }
}
