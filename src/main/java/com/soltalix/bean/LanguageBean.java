/*
 * Pairs a display text with a bCurr string, both fixed at construction because the class has no
 * setters.
 */
package com.soltalix.bean;

public class LanguageBean {

    private String text;
    private String bCurr;

    public LanguageBean(String text, String bCurr) {
        this.text = text;
        this.bCurr = bCurr;
    }

    public String getText() {
        return text;
    }

    public String getbCurr() {
        return bCurr;
    }
}
