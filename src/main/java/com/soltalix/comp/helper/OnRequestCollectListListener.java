package com.soltalix.comp.helper;

import com.soltalix.bean.CollectionListBean;

/** The favourites state of the asset (UDS collection/account) has arrived. */
public interface OnRequestCollectListListener {
    void onRequestCollectList(boolean isDefaultTag, boolean isCollectSuccess, CollectionListBean collectionListBean);
}
