/*
 * Holds the checkPlay reply: whether the user may play, a free-play flag, a redirect URL, a type,
 * an error code, a message and a payment value. CheckPlayHandler creates it on the first matching
 * tag and calls the setter named after each tag, so a field whose tag is missing stays null. Every
 * value, flags included, is kept as the raw text of its tag and must be compared or parsed by the
 * caller.
 */
package com.soltalix.bean;

public class CheckPlayBean {

    private String playable;
    private String freePlayable;
    private String redirectURL;
    private String type;
    private String errorCode;
    private String message;
    private String payment;

    public String getPlayable() {
        return playable;
    }

    public void setPlayable(String playable) {
        this.playable = playable;
    }

    public String getFreePlayable() {
        return freePlayable;
    }

    public void setFreePlayable(String freePlayable) {
        this.freePlayable = freePlayable;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
