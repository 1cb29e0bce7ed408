package com.soltalix.util;

import com.soltalix.http.RequestManager;

/**
 * Keys and ids the app sends. The keys are placeholders: the services that check them refuse.
 */
public class Constant {
    public static final String platformCode = "65";
    public static final String actualSiteId = "1";
    /** Catalogue category of the self ads shown on detail pages. */
    public static final String detailAdCatId = "detailAd";

    /** HMVOD common parameters: account, network, language. */
    public static final String CM_PARMA = "mobileno=%s&network=%s&lang=%s";
    public static final String CM_SECRET = "YOUR_CM_SECRET";

    public static final String accessKey = "YOUR_ARCVIDEO_ACCESS_KEY";
    public static final String secretKey = "YOUR_ARCVIDEO_SECRET_KEY";
    public static final String appKey = "YOUR_ARCVIDEO_APP_KEY";

    public static final String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    public static final String PAYPAL_ENVIRONMENT = "Sandbox";

    public static String TERMS_OF_SERVICE_URL = RequestManager.WEB_ROOT_URL + "terms.html";
    public static String PRIVACY_POLICY_URL = RequestManager.WEB_ROOT_URL + "privacy.html";
    public static String HOVER_LIVE_H5_FORM_URL = RequestManager.WEB_ROOT_URL + "form.html";
}
