/*
 * Item provider for view type 35 that inflates item_event_player and binds nothing;
 * EventFragmentAdapter neither returns 35 nor registers this provider.
 */
package com.soltalix.adapter.event;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.soltalix.bean.CompsBean;

import hk.renrofen.an.R;

public class LiveItemProvider extends BaseItemProvider<CompsBean, BaseViewHolder> {
    public LiveItemProvider() {
    }

    @Override
    public int viewType() {
        return 35;
    }

    @Override
    public int layout() {
        return R.layout.item_event_player;
    }

    @Override
    public void convert(BaseViewHolder helper, CompsBean data, int position) {
    }

}
