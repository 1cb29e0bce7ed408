package com.soltalix.comp.helper;

import java.util.Map;

/** Asks for the TVB post with these request parameters. */
public interface OnRequestTVBAssetListener {
    void onRequestTVBAsset(Map<String, String> map);
}
