package com.soltalix.bean;

/**
 * Reads the checkPlay reply (may the user play, or why not) into CheckPlayBean, like
 * HmvodTvDetailHandler. Tags are matched by qName, as the app's parsers are not namespace-aware;
 * text that comes in pieces (around &amp;) is joined. The bean exists once one of its tags has
 * text, so a reply without them leaves it null.
 */
public class CheckPlayHandler extends XmlTextHandler {

    private CheckPlayBean checkPlayBean;

    public CheckPlayBean getCheckPlayBean() {
        return checkPlayBean;
    }

    @Override
    protected void text(String tagName, String data) {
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

    private CheckPlayBean bean() {
        if (checkPlayBean == null) {
            checkPlayBean = new CheckPlayBean();
        }
        return checkPlayBean;
    }
}
