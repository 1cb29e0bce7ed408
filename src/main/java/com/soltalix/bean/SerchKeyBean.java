/*
 * A saved search keyword stored as a LitePal row, with its name as the only column.
 */
package com.soltalix.bean;

import org.litepal.crud.LitePalSupport;

public class SerchKeyBean extends LitePalSupport {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
