/*
 * Fetches an ad-server resource with a GET through HttpRequest and gives the caller either a bean
 * parsed from the response text, or a failure code and message.
 */
package com.soltalix.util;

import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.http.RequestManager;

import lanmerel.tv.json.JSON;

/**
 * Requests to the ad server (DSP), answered as beans.
 */
public class DSPHttpRequestManager {

    public enum Type {
        /**
         * Its path is appended to RequestManager.DSP_ROOT_URL to form the request URL.
         */
        DSP_AD_VIDEO_URL("video");

        private final String path;

        Type(String path) {
            this.path = path;
        }
    }

    public interface OnDspHttpRequestCallback<T> {
        void onRequestSuccess(T entity);

        void onRequestFail(int code, String msg);
    }

    public static <T> void dspHttpGetRequest(final Class<T> clazz, Type type, final OnDspHttpRequestCallback<T> callback) {
        HttpRequest.proxy().url(RequestManager.DSP_ROOT_URL + type.path).callback(new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra extra) {
                T entity = JSON.fromJson(response, clazz);
                // A response that JSON.fromJson cannot turn into the requested class reaches the
                // caller as a failure with CODE_BAD_ANSWER and the raw response text as its
                // message.
                if (entity == null) {
                    callback.onRequestFail(RequestManager.CODE_BAD_ANSWER, response);
                } else {
                    callback.onRequestSuccess(entity);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onRequestFail(code, msg);
            }
        }).perform();
    }
}
