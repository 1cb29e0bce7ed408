/*
 * Sends count requests to a root derived from RequestManager.WEB_ROOT_URL and hands the parsed
 * results to the given listener. Each public method names its action, request adds the type and
 * the encoded id and performs the call, and data accepts a reply only when its code equals
 * CODE_SUCCESS. Failures, unparsable replies and missing ids produce no callback at all, since
 * each callback overrides only onSuccess.
 */
package com.soltalix.comp.helper;

import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.http.RequestManager;

import org.json.JSONObject;

/**
 * Watch and share counts of an asset (type 0) or a channel (type 1): query them, or count one more
 * watch or share. The counts come back as text for the labels.
 */
public class WatchShareNumHelper {

    public interface OnQueryWatchShareNumListener {
        void onQueryWatchNum(String watchNum);

        void onQueryShareNum(String shareNum);
    }

    public interface OnPostWatchNumListener {
        void onPostWatchNum(String result);
    }

    public interface OnPostShareNumListener {
        void onPostShareNum(String result);
    }

    /**
     * Both listener methods are called, watch first, from the same data object; a missing field
     * arrives as an empty string from optString.
     */
    public static void QueryWatchShareNum(int type, String id, final OnQueryWatchShareNumListener listener) {
        request("query", type, id, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra extra) {
                JSONObject data = data(response);
                if (data != null && listener != null) {
                    listener.onQueryWatchNum(data.optString("watchNum"));
                    listener.onQueryShareNum(data.optString("shareNum"));
                }
            }
        });
    }

    public static void postWatchNum(int type, String id, final OnPostWatchNumListener listener) {
        request("watch", type, id, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra extra) {
                if (data(response) != null && listener != null) {
                    // The listener gets the whole reply text, not the data object.
                    listener.onPostWatchNum(response);
                }
            }
        });
    }

    public static void postShareNum(int type, String id, final OnPostShareNumListener listener) {
        request("share", type, id, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra extra) {
                if (data(response) != null && listener != null) {
                    listener.onPostShareNum(response);
                }
            }
        });
    }

    private static void request(String action, int type, String id, HttpRequest.HttpCallback<String> callback) {
        // A null or empty id returns before any request is made, so the listener is never called.
        if (id == null || id.isEmpty()) {
            return;
        }
        // the counts live beside the other roots, under "count/"
        String web = RequestManager.WEB_ROOT_URL;
        // This assumes the root ends in "web/": those four characters are cut off, so
        // ".../api/web/" becomes ".../api/count/".
        String root = web.substring(0, web.length() - "web/".length()) + "count/";
        // The id is URI-encoded so that characters such as & or spaces cannot break the query
        // string.
        HttpRequest.proxy().url(root + action + "?type=" + type + "&id=" + android.net.Uri.encode(id))
                .callback(callback).perform();
    }

    private static JSONObject data(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A parse failure or any other code yields null, which the callers treat as no answer.
            return json.optInt("code") == RequestManager.CODE_SUCCESS ? json.optJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
