/*
 * Help entry with a number label and its text, both String, set only by the constructor since
 * there are no setters.
 */
package com.soltalix.bean;

public class HelpItemBean {

    private String itemNum;
    private String itemText;

    public HelpItemBean(String itemNum, String itemText) {
        this.itemNum = itemNum;
        this.itemText = itemText;
    }

    public String getItemNum() {
        return itemNum;
    }

    public String getItemText() {
        return itemText;
    }
}
