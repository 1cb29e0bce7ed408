/*
 * A search reply holding its result groups under result, read-only here.
 */
package com.soltalix.bean;

import java.util.List;

public class MSearchBean {

    private List<MSearchResultBean> result;

    public List<MSearchResultBean> getResult() {
        return result;
    }
}
