/*
 * A user's post list: the user id and nickname plus the posts as TvbItemBean items. itemBeans has
 * a setter, so the list can be replaced after the bean is filled.
 */
package com.soltalix.bean;

import java.util.List;

public class TvbBean {

    private String user_id;
    private String user_nickname;
    private List<TvbItemBean> itemBeans;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public List<TvbItemBean> getItemBeans() {
        return itemBeans;
    }

    public void setItemBeans(List<TvbItemBean> itemBeans) {
        this.itemBeans = itemBeans;
    }
}
