/*
 * A received push message stored as a LitePal row. It holds the title, text, image, link URL,
 * layout and type, the time both as text and in milliseconds, and a click flag. Each field maps to
 * a stored column, so renaming or adding one changes the table.
 */
package com.soltalix.bean;

import org.litepal.crud.LitePalSupport;

public class PushMsgBean extends LitePalSupport {

    private String title;
    private String text;
    private String img;
    private String url;
    private String layout;
    private String type;
    private String timeStr;
    /**
     * Settable only; it keeps the time as a number alongside the text form in timeStr.
     */
    private long timeMills;
    /**
     * False on a new message until setClickFlag(true) records a click; the flag is saved with the
     * row.
     */
    private boolean clickFlag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    public boolean isClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }
}
