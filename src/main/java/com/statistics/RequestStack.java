package com.statistics;

import android.volley.ext.HttpRequest;
import android.volley.toolbox.CommonRequest;

import java.util.HashMap;
import java.util.Map;

import lanmerel.tv.json.JSON;

/**
 * Sends BI events: each one is POSTed as a JSON object to the BI root, with the device and app
 * fields given to init. Events sent before init are dropped.
 */
public final class RequestStack {

    private static String baseUrl;
    private static final Map<String, String> COMMON = new HashMap<>();

    private RequestStack() {
    }

    public static void init(String baseUrl, String deviceId, String appVersion, String siteId, String biVersion, String type) {
        RequestStack.baseUrl = baseUrl;
        COMMON.put("device_id", deviceId);
        COMMON.put("app_version", appVersion);
        COMMON.put("site_id", siteId);
        COMMON.put("bi_version", biVersion);
        COMMON.put("type", type);
    }

    /**
     * The event is copied at once, so the caller may reuse its map.
     */
    public static void send(Map<String, String> event) {
        if (baseUrl == null) {
            return;
        }
        Map<String, String> body = new HashMap<>(COMMON);
        body.putAll(event);
        HttpRequest.proxy().method(HttpRequest.POST).url(baseUrl)
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(body))
                .perform();
    }
}
