/*
 * Wraps the itemArray of HmvodTvOrderBean options; setItemArray requires an ArrayList though
 * getItemArray returns a List.
 */
package com.soltalix.bean;

import java.util.ArrayList;
import java.util.List;

public class HmvodTvOrderListBean {

    private List<HmvodTvOrderBean> itemArray;

    public List<HmvodTvOrderBean> getItemArray() {
        return itemArray;
    }

    public void setItemArray(ArrayList<HmvodTvOrderBean> itemArray) {
        this.itemArray = itemArray;
    }
}
