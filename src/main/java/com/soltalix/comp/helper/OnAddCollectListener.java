package com.soltalix.comp.helper;

/** The asset was added to the favourites. */
public interface OnAddCollectListener {
    void onAddCollect();
}
