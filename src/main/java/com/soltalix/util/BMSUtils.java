/*
 * Builds and sends JSON requests to the BMS back end for SMS login codes, third-party account
 * binding, token checks, content authorization, orders, redeem codes and several payment channels.
 * Each static method fills a fresh String map, usually adding Constant.platformCode and
 * RequestManager.version, serializes it with JSON.toJson and hands it to HttpRequest.proxy() with
 * method 1 and a JSON body type. The URL is RequestManager.BMS_ROOT_URL plus a path, except in the
 * two Alipay methods, which take the whole URL from the caller. Most methods read userId,
 * userToken and LANG from PreferencesUtil at call time, so they rely on a login having stored
 * them. Results go to the caller's callback; only checkTokenIsExpired supplies its own callback
 * and maps the outcome onto OnCheckTokenExpiredListener.
 */
package com.soltalix.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.volley.toolbox.CommonRequest;

import com.soltalix.activity.LoginActivity;
import com.soltalix.http.BMSHttpCallBack;
import com.soltalix.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

import lanmerel.tv.json.JSON;

/**
 * Holds no state apart from the log tag, so methods can be called in any order and each call
 * starts one independent request.
 */
public class BMSUtils {
    private static String TAG = "BMSUtils";

    /**
     * 获取手机验证码
     *
     * @param originalType 第三方类型
     * @param originalId   第三方Id
     */
    public static void getSmsCode(String loginType, String accountId, String areaCode, String originalType, String originalId, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("areaCode", areaCode);
        // The third-party type and id are added only when loginType is exactly "1";
        // TextUtils.equals accepts null, so a null loginType simply leaves them out.
        if (TextUtils.equals("1", loginType)) {
            params.put("originalType", originalType);
            params.put("originalId", originalId);
        }
        params.put("platformCode", Constant.platformCode);
        params.put("version", RequestManager.version);
        // The mode value is sent only by this method; no other request here carries it.
        params.put("mode", "NEWTV_APP");
        // perform starts the request and this method returns at once; the outcome arrives later
        // through callback.
        HttpRequest.proxy().method(1)
                .url(RequestManager.BMS_ROOT_URL + "user/login/getCode")
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params)).callback(callback)
                .perform();
    }

    /**
     * 校验手机验证码
     *
     * @param accountId 手机号
     * @param areaCode  区号
     * @param userCode  验证码
     */
    public static void checkSmsCode(String accountId, String areaCode, String userCode, HttpRequest.HttpCallback<String> callback) {
        // Unlike getSmsCode, this body has no mode or third-party fields.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("areaCode", areaCode);
        params.put("userCode", userCode);
        params.put("platformCode", Constant.platformCode);
        params.put("version", RequestManager.version);
        HttpRequest.proxy().method(1)
                .url(RequestManager.BMS_ROOT_URL + "user/login/checkCode")
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params)).callback(callback).perform();
    }

    /**
     * 第三方登录（校验第三方信息）
     *
     * @param originalType 第三方类型
     * @param originalId   第三方Id
     */
    public static void checkThirdBind(String originalType, String originalId, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("originalType", originalType);
        param.put("originalId", originalId);
        // The MAC address is read from SystemUtil on each call, not cached.
        param.put("mac", SystemUtil.getLocalMacAddressFromIp());
        param.put("platformCode", Constant.platformCode);
        // netType is a fixed value sent only with this request.
        param.put("netType", "3");
        param.put("version", RequestManager.version);
        HttpRequest.proxy().url(RequestManager.BMS_ROOT_URL + "user/thirdlogin/checkThirdBind")
                .method(1)
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(param))
                .callback(callback)
                .perform();
    }

    /**
     * 第三方登录（改绑，或者新增）
     *
     * @param originalType 第三方类型
     * @param originalId   第三方Id
     */
    public static void changeThirdBind(int bindFlag, String originalType, String originalId, String userId, String userToken, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> param = new HashMap<>();
        // The map holds only strings, so bindFlag is sent as its decimal text, e.g. 1 becomes "1".
        param.put("bindFlag", String.valueOf(bindFlag));
        param.put("originalType", originalType);
        param.put("originalId", originalId);
        param.put("userId", userId);
        param.put("userToken", userToken);
        param.put("platformCode", Constant.platformCode);
        param.put("version", RequestManager.version);
        // Logs the target URL at error level before the request is sent.
        Log.e(TAG, "changeThirdBind:::" + "url--->>>" + RequestManager.BMS_ROOT_URL + "user/thirdlogin/changeThirdBind");
        HttpRequest.proxy().method(1)
                .url(RequestManager.BMS_ROOT_URL + "user/thirdlogin/changeThirdBind")
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(param))
                .callback(callback)
                .perform();
    }

    /**
     * token是否过期
     */
    public static void checkTokenIsExpired(Context context, String loginType, boolean whetherJumpLoginPage, OnCheckTokenExpiredListener listener) {
        // A null context returns without calling the listener at all, so a caller waiting on
        // onTokenIsValid or onTokenIsInvalid never hears back.
        if (context == null) {
            Log.e(TAG, "context为null，返回");
            return;
        }

        String userToken = PreferencesUtil.getString("userToken");
        // A missing or empty stored token counts as invalid without any network call: the listener
        // is told first, and LoginActivity opens only when whetherJumpLoginPage is true, with
        // loginType passed as the "type" extra.
        if (TextUtils.isEmpty(userToken)) {
            Log.e(TAG, "token为null，直接跳转登录页面");
            if (listener != null)
                listener.onTokenIsInvalid();
            if (whetherJumpLoginPage) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("type", loginType);
                context.startActivity(intent);
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        // userId comes from preferences here, while userToken is the value already checked above.
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", userToken);
        params.put("version", RequestManager.version);
        params.put("mac", SystemUtil.getLocalMacAddressFromIp());

        Log.e(TAG, "checkTokenIsExpired:::" + "url--->>>" + RequestManager.BMS_ROOT_URL + "user/busi/checkUserToken");
        // String.format builds the same URL as BMS_ROOT_URL + "user/busi/checkUserToken" in the
        // log line above.
        HttpRequest.proxy().method(1)
                .url(String.format("%suser/busi/checkUserToken", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(new BMSHttpCallBack<String>() {
                    @Override
                    public void onProxySuccess(String data, ResponseExtra extra) {
                        Log.e(TAG, "checkTokenIsExpired:::" + "response--->>>" + data);
                        if (listener != null)
                            listener.onTokenIsValid();
                    }

                    @Override
                    public void onProxyTokenExpired() {
                        Log.e(TAG, "token失效，跳转登录页");
                        if (listener != null)
                            listener.onTokenIsInvalid();
                        if (whetherJumpLoginPage) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("type", loginType);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onProxyFail(int errorCode, String msg) {
                        // 请求失败时按token有效处理
                        Log.e(TAG, "接口请求失败，错误码code--->>>" + errorCode);
                        if (listener != null)
                            listener.onTokenIsValid();
                    }
                })
                .perform();
    }

    /**
     * 鉴权
     */
    public static void assetAuth(Context context, String skipType, String accountId, String userToken, String serviceCodes, String contentCode, String contentType, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("platformCode", Constant.platformCode);
        params.put("spCode", "0002");
        params.put("userId", accountId);
        params.put("userToken", userToken);
        params.put("lang", PreferencesUtil.getString("LANG"));
        params.put("version", RequestManager.version);
        // The mac field here comes from DevicesInfoUtil.fetchDeviceID(context), not from
        // SystemUtil as in the other methods.
        params.put("mac", DevicesInfoUtil.fetchDeviceID(context));

        String request_url = "";
        // skipType picks the endpoint: "0" sends serviceCodes, contentCode and contentType to
        // busi/auth; any other value, null included, sends skipType as "type" to busi/authHmvod.
        if (TextUtils.equals("0", skipType)) {
            // A null or empty serviceCodes is sent as "" so the key always carries a string value.
            params.put("serviceCodes", TextUtils.isEmpty(serviceCodes) ? "" : serviceCodes);
            params.put("contentCode", contentCode);
            params.put("contentType", contentType);
            request_url = RequestManager.BMS_ROOT_URL + "busi/auth";
        } else {
            params.put("type", skipType);
            request_url = RequestManager.BMS_ROOT_URL + "busi/authHmvod";
        }
        HttpRequest.proxy()
                .method(1)
                .url(request_url)
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    /**
     * Posts to the same busi/authHmvod path as the non-"0" branch of assetAuth, but reads user and
     * token from preferences, adds origin and sends no mac.
     */
    public static void authHmvod(String liePin_type, String action, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("platformCode", Constant.platformCode);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("lang", PreferencesUtil.getString("LANG"));
        params.put("origin", liePin_type);
        params.put("type", action);
        params.put("version", RequestManager.version);
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%sbusi/authHmvod", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    public static void queryOrder(String orderOrigin, String orderType, String includeExpired, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("platformCode", Constant.platformCode);
        params.put("lang", PreferencesUtil.getString("LANG"));
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("orderType", orderType);
        params.put("orderOrigin", orderOrigin);
        params.put("includeExpired", includeExpired);
        params.put("version", RequestManager.version);
        // Only the first page of up to 20 orders is requested, so records past the twentieth are
        // not fetched by this call.
        params.put("pageSize", "20");
        params.put("pageNum", "1");
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%sorder/query", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    public static void exchangeTickets(Context context, String redeemCode, String productCode, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("platformCode", Constant.platformCode);
        params.put("redeemCode", redeemCode);
        params.put("productCode", productCode);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("lang", PreferencesUtil.getString("LANG"));
        // Besides userId, this request also sends the stored accountId and the device MAC.
        params.put("accountId", PreferencesUtil.getString("accountId"));
        params.put("mac", SystemUtil.getLocalMacAddressFromIp());
        params.put("version", RequestManager.version);
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%spay/redeem/cashRedeemCode", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    public static void getPayTypeList(String productCode, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("platformCode", Constant.platformCode);
        // platType is fixed to "ANDROID".
        params.put("platType", "ANDROID");
        params.put("productCode", productCode);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        // version here is the literal "2", not RequestManager.version as in the other requests.
        params.put("version", "2");
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%spay/public/getPayList", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    public static void executeCreateOrder(String productCode, String callType, String contentCode, String contentName, String contentType, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("platformCode", Constant.platformCode);
        params.put("lang", PreferencesUtil.getString("LANG"));
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("accountId", PreferencesUtil.getString("accountId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("mac", SystemUtil.getLocalMacAddressFromIp());
        params.put("productCode", productCode);
        params.put("version", RequestManager.version);
        // Content fields are added only when callType is exactly "2"; for any other callType the
        // order carries productCode alone.
        if (TextUtils.equals("2", callType)) {
            params.put("contentCode", contentCode);
            params.put("contentName", contentName);
            params.put("contentType", contentType);
        }
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%sorder/create", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    /**
     * The URL is used as given, not joined to BMS_ROOT_URL, so the caller must pass a full
     * address.
     */
    public static void fetchAliPayOrderInfo(String url, String transactionId, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        HttpRequest.proxy()
                .method(1)
                .url(url)
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    /**
     * Like fetchAliPayOrderInfo, the URL is taken whole from the caller; signId is sent under the
     * key "sign".
     */
    public static void queryAliPayResult(String sign_url, String transactionId, String signId, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("sign", signId);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        HttpRequest.proxy()
                .method(1)
                .url(sign_url)
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    public static void wxPayCreateSign(Context context, String signKey, String transactionId, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("userId", PreferencesUtil.getString("userId"));
        // spbillCreateIp is the device IP from DevicesInfoUtil.fetchIP(context), read on each
        // call.
        params.put("spbillCreateIp", DevicesInfoUtil.fetchIP(context));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%spay/wxpay/createApp", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    /**
     * Sends only the transaction id and stored credentials; the result comes back through
     * callback.
     */
    public static void queryWXPayResult(String transactionId, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%spay/wxpay/query", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    /**
     * Starts a PayPal payment for the transaction id with the stored credentials.
     */
    public static void payPalCreateOrder(String transactionId, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%spay/paypal/createPay", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    public static void queryPayPalPayResult(String orderId, String transactionId, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        // orderId is sent together with transactionId to the capture path.
        params.put("orderId", orderId);
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%spay/paypal/paypalCapture", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    public static void vmpPrePay(Context context, String transactionId, String wallet, String mode, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        params.put("wallet", wallet);
        // The caller's mode is sent under the key "payType", and tid is the Android id from
        // DevicesInfoUtil.
        params.put("payType", mode);
        params.put("tid", DevicesInfoUtil.fetchAndroidId(context));
        params.put("buyerType", "android");
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%spay/vmpapp/readyPay", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    /**
     * Sends the same four fields as queryWXPayResult, but to the pay/vmpapp/query path.
     */
    public static void vmpQueryPayResult(String transactionId, HttpRequest.HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        HttpRequest.proxy()
                .method(1)
                .url(String.format("%spay/vmpapp/query", RequestManager.BMS_ROOT_URL))
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(JSON.toJson(params))
                .callback(callback)
                .perform();
    }

    /**
     * checkTokenIsExpired calls onTokenIsInvalid for a missing token or an expired-token response,
     * and onTokenIsValid on success and on request failure; with a null context it calls neither.
     */
    public interface OnCheckTokenExpiredListener {
        void onTokenIsInvalid();

        void onTokenIsValid();
    }
}
