package com.soltalix.bean;

/**
 * Reads the userInfo reply (the user's tickets) into HmvodUserInfoBean, like HmvodTvDetailHandler.
 * Tags are matched by qName, as the app's parsers are not namespace-aware; text that comes in
 * pieces (around &amp;) is joined. The bean exists once one of its tags has text, so a reply
 * without them leaves it null.
 */
public class HmvodUserInfoHandler extends XmlTextHandler {

    private HmvodUserInfoBean hmvodUserInfoBean;

    public HmvodUserInfoBean getHmvodUserInfoBean() {
        return hmvodUserInfoBean;
    }

    @Override
    protected void text(String tagName, String data) {
        if ("tickets".equals(tagName)) {
            bean().setTickets(data);
        } else if ("expireDate".equals(tagName)) {
            bean().setExpireDate(data);
        }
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
