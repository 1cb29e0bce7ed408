package com.soltalix.comp.helper;

import org.json.JSONObject;

/** The episode's stream list (EPGDS mAssetItemVods) has arrived, with the asset's pay type. */
public interface OnAssetItemVodRequestListener {
    void onAssetItemVodRequestSuccess(JSONObject data, String payType);
}
