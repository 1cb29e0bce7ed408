/*
 * Wraps a list of AssetsBean entries, read through a getter with no setter.
 */
package com.soltalix.bean;

import java.util.List;

public class AssetsRecommend {

    private List<AssetsBean> assets;

    public List<AssetsBean> getAssets() {
        return assets;
    }
}
