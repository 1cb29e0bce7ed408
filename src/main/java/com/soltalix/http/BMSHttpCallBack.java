/*
 * Turns a raw HTTP answer into one of three calls. The body is parsed as JSON, and its "code"
 * chooses success, expired token or failure. Transport failures go straight to the failure call
 * with their own code.
 */
package com.soltalix.http;

import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import org.json.JSONObject;

/**
 * Splits a BMS answer by its code: 200 success, 1004 token expired, anything else a failure.
 */
public abstract class BMSHttpCallBack<T> extends HttpRequest.HttpCallback<T> {

    public abstract void onProxySuccess(String data, ResponseExtra extra);

    public abstract void onProxyTokenExpired();

    public abstract void onProxyFail(int errorCode, String msg);

    @Override
    public void onSuccess(T response, ResponseExtra extra) {
        // String.valueOf turns a null response into "null", which does not parse as an object and
        // so ends in the bad-answer branch.
        String data = String.valueOf(response);
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            // An unparsable body is reported as code 500, with the raw text as the message.
            onProxyFail(RequestManager.CODE_BAD_ANSWER, data);
            return;
        }
        // A body without a code yields 0 and so counts as a failure, carrying the "mes" text,
        // which is empty when absent.
        int code = json.optInt("code");
        if (code == RequestManager.CODE_SUCCESS) {
            onProxySuccess(data, extra);
        } else if (code == RequestManager.CODE_TOKEN_EXPIRED) {
            onProxyTokenExpired();
        } else {
            onProxyFail(code, json.optString("mes"));
        }
    }

    @Override
    public void onFail(int code, String msg) {
        onProxyFail(code, msg);
    }
}
