package com.soltalix.bean;

public class LanguageBean {

    private String text;
    private String bCurr;

    public String getText() {
        return text;
    }

    public String getbCurr() {
        return bCurr;
    }
}
