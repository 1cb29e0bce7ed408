package com.soltalix.http;

import org.json.JSONObject;

/**
 * Answers of RequestManager, told apart by the tag the request was sent with.
 */
public interface RequestListener {
    void requestStart(String action);

    void requestFinish(String action);

    void requestSuccess(String action, JSONObject jsonData);

    void requestXmlSuccess(String action, String jsonData);

    /** retCode: the server's code, an HTTP status, or -1 when the server could not be reached; errorMsg: the raw answer. */
    void requestError(String action, int retCode, String errorCode, String errorMsg);
}
