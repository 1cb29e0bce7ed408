package com.soltalix.comp.helper;

/** The asset was removed from the favourites. */
public interface OnDelCollectListener {
    void onDelCollect();
}
