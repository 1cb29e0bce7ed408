package com.soltalix.bean;

/**
 * Login reply holding result, errorCode and token as strings, read through getters only.
 */
public class CmLoginBean {

    private String result;
    private String errorCode;
    private String token;

    public String getResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getToken() {
        return token;
    }
}
