/*
 * Holds the redirect URL returned for a payment; the URL can be both set and read.
 */
package com.soltalix.bean;

public class PayPlayBean {

    private String redirectURL;

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }
}
