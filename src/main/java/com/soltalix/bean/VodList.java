/*
 * Wraps a list of VodListBean play entries under vodList, read-only here.
 */
package com.soltalix.bean;

import java.util.List;

public class VodList {

    private List<VodListBean> vodList;

    public List<VodListBean> getVodList() {
        return vodList;
    }
}
