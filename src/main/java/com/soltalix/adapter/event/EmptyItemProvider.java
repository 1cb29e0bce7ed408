/*
 * Fallback item provider for view type -100, which EventFragmentAdapter assigns to unrecognized
 * layouts; it inflates item_empty and binds no data.
 */
package com.soltalix.adapter.event;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.soltalix.bean.CompsBean;

import hk.renrofen.an.R;

public class EmptyItemProvider extends BaseItemProvider<CompsBean, BaseViewHolder> {
    public EmptyItemProvider() {
    }

    @Override
    public int viewType() {
        return -100;
    }

    @Override
    public int layout() {
        return R.layout.item_empty;
    }

    @Override
    public void convert(BaseViewHolder helper, CompsBean compsBean, int position) {
    }
}
