/*
 * Translates content-type names into the numeric code strings listed below and sends
 * play-authorization requests: playAuth builds a parameter map from its arguments, fixed values
 * and the stored user identity, then posts it to "busi/auth" through RequestManager.postBMS
 * together with the caller's listener.
 */
package com.soltalix.util;

import android.text.TextUtils;

import com.soltalix.http.RequestListener;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;

import java.util.HashMap;
import java.util.Map;

public class PlayAuthProxy {

    /**
     * Created lazily by getInstance on first use and returned on every later call.
     */
    private static PlayAuthProxy instance;

    public static PlayAuthProxy getInstance() {
        if (instance == null) {
            instance = new PlayAuthProxy();
        }

        return instance;
    }

    /**
     *   • 点播contentType = 0
     *   • 剧集contentType = 1
     *   • 直播contentType = 2
     *   • 用户自定义栏目contentType = 3
     *   • 专题contentType = 4
     *   • 节目contentType = 5
     *   • 新闻contentType = 6
     */
    public String convertType(String type){
        // Matching is exact and case-sensitive, so null or any unlisted name such as "movie" falls
        // through and yields an empty string, while "Serise" yields "1".
        String outType = "";
        if(TextUtils.equals("Movie", type)){
            outType = "0";
        } else if(TextUtils.equals("Column", type)){
            outType = "3";
        } else if(TextUtils.equals("Serise", type)){
            outType = "1";
        } else if(TextUtils.equals("News", type)){
            outType = "6";
        } else if(TextUtils.equals("Channel", type)){
            outType = "2";
        } else if(TextUtils.equals("Special", type)){
            outType = "4";
        } else if(TextUtils.equals("Program", type)){
            outType = "5";
        }
        return outType;
    }

    public void playAuth(String contentType,String serviceCodes, String contentCode, RequestListener auth){
        Map<String,String> map = new HashMap<>();
        map.put("platformCode", Constant.platformCode);
        map.put("spCode", "0002");
        // A null or empty serviceCodes is sent as an empty string.
        map.put("serviceCodes", TextUtils.isEmpty(serviceCodes)?"":serviceCodes);
        map.put("contentCode", contentCode);
        // User id, token and language are read from PreferencesUtil under these keys.
        map.put("userId", PreferencesUtil.getString("userId"));
        map.put("userToken", PreferencesUtil.getString("userToken"));
        map.put("lang", PreferencesUtil.getString("LANG"));
        map.put("contentType", contentType);
        map.put("version", RequestManager.version);

        StringReqEntity stringReqEntity = new StringReqEntity("busi/auth", map);
        RequestManager.postBMS(stringReqEntity, auth);
    }
}
