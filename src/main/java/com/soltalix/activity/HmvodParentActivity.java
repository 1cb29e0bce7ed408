/*
 * Authorizes and starts playback of on-demand programs for a base activity that subclasses fill
 * with a movie or series detail bean and an order item. On create it runs a signed background
 * login when no user token is stored and caches the returned cm_token. checkPlay asks the video
 * server whether the program may play; depending on the playable flags, the vod type and the error
 * code, it fetches a stream through playback, checks and spends tickets through userInfo and
 * payPlay, logs in again, or asks the business server through authHmvod. Replies from authHmvod,
 * the ticket list and order creation open pay, buy or order dialogs, and a pay result re-enters
 * checkPlay or authHmvod. State shared across these steps lives in preferences (tokens, account,
 * language, area code) and in fields such as checkPlayBean, type, isAgainAuth and isPurchase.
 */
package com.soltalix.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.soltalix.bean.CheckPlayBean;
import com.soltalix.bean.CheckPlayHandler;
import com.soltalix.bean.CmLoginBean;
import com.soltalix.bean.CreateOrderBean;
import com.soltalix.bean.HmvodDetailBean;
import com.soltalix.bean.HmvodOrderItemBean;
import com.soltalix.bean.HmvodPayPlayHandler;
import com.soltalix.bean.HmvodTvDetailBean;
import com.soltalix.bean.HmvodUserInfoBean;
import com.soltalix.bean.HmvodUserInfoHandler;
import com.soltalix.bean.PayPlayBean;
import com.soltalix.bean.PlaybackBean;
import com.soltalix.bean.PlaybackHandler;
import com.soltalix.bean.ProductBean;
import com.soltalix.comp.swipe.SmartSwipe;
import com.soltalix.comp.swipe.consumer.ActivitySlidingBackConsumer;
import com.soltalix.dialog.BuyTicketDialog;
import com.soltalix.dialog.HmvodPayDialog;
import com.soltalix.dialog.PayDialog;
import com.soltalix.dialog.UseTicketDialog;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.MD5;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.SystemUtil;
import com.soltalix.util.ToastUtils;
import com.lanmerel.tv.framework.MainLooper;

import hk.renrofen.an.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import lanmerel.tv.json.JSON;

/**
 * Abstract base for detail screens. Subclasses implement the init hooks and override the two
 * playVideo methods, which are the only exits from the authorization flow once a stream URL or an
 * authorized state is reached.
 */
public abstract class HmvodParentActivity extends BaseActivity implements HmvodPayDialog.OnPayListener {
    private static final String TAG = "HmvodParentActivity";
    /**
     * Set by subclasses. The private getters read program guid, vod type and title from
     * hmvodDetailBean first and fall back to hmvodTvDetailBean. hmvodOrderItemBean supplies the
     * order URL that restarts checkPlay after a login or a ticket payment succeeds, so it must be
     * set before either of those replies arrives.
     */
    public HmvodDetailBean hmvodDetailBean;
    public HmvodTvDetailBean hmvodTvDetailBean;
    public HmvodOrderItemBean hmvodOrderItemBean;

    /**
     * Becomes true only in onPayResult after a successful ticket payment. While true, a user who
     * still has tickets goes straight to payPlay instead of being shown UseTicketDialog.
     */
    private boolean isPurchase = false;
    /**
     * Last type passed to authHmvod. requestError reads it to choose the pay dialog mode: "1" is
     * the plain mode and "2" is the ticket mode with content code and name.
     */
    private String type;
    /**
     * Last flag passed to authHmvod. On a 200 reply it selects a toast instead of the delayed
     * playVideo call.
     */
    private boolean isAgainAuth = false;
    /**
     * Account id used in place of a missing stored accountId, and in checkPlay also when the
     * cm_status preference is false.
     */
    public static final String HMVOD_DEFAULT_ACCOUNTID = "00001415";

    /**
     * Last parsed checkPlay reply, written by both checkPlay paths. payPlay reads its payment
     * field, so payPlay needs an earlier checkPlay that produced a non-null bean.
     */
    private CheckPlayBean checkPlayBean;
    /**
     * First product of the ticket list reply. orderCreate does nothing while it is null, and the
     * order/create reply reads its Google product code from it.
     */
    private ProductBean currTicketBean;
    /**
     * Kept so requestError can see whether a pay dialog is already showing and avoid opening a
     * second one.
     */
    private HmvodPayDialog hmvodPayDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏滑动退出
        SmartSwipe.wrap(this)
                .addConsumer(new ActivitySlidingBackConsumer(this))
                .setRelativeMoveFactor(0)
                .setSensitivity(0.5f)
                .setDisableSwipeOnSettling(true)
                .enableLeft();//只允许从左边返回
        // Runs on every creation so a cm_token is usually stored before the first checkPlay needs
        // one.
        checkCmLoginStatus();
    }


    /**
     * Logs in to the video server only when no userToken is stored; a stored userToken ends the
     * method with no request. The account falls back to the default id, zh_CN is sent as zh_TW,
     * and the area code is fixed to 852.
     */
    private void checkCmLoginStatus() {
        String userToken = PreferencesUtil.getString("userToken");
        Log.e(TAG, "userToken--->>>" + userToken);
        if (!TextUtils.isEmpty(userToken)) {
            return;
        }

        String accountId = PreferencesUtil.getString("accountId");
        if (TextUtils.isEmpty(accountId)) {
            accountId = HMVOD_DEFAULT_ACCOUNTID;
        }
        Log.e(TAG, "accountId--->>>" + accountId);
        String lang = "";
        if (TextUtils.equals("zh_CN", PreferencesUtil.getString("LANG"))) {
            lang = "zh_TW";
        } else {
            lang = PreferencesUtil.getString("LANG");
        }
        // CM_PARMA is filled with account, "wifi" and language in that order, and the area code is
        // appended after it, so it becomes part of the signed query.
        String cmParams = String.format(Constant.CM_PARMA, accountId, "wifi", lang) + "&areaCode=852";

        String login = "cmLogin.action?" + cmParams;

        String paramStr = Uri.parse(RequestManager.HMVOD_URL + login).getQuery();
        Log.e(TAG, "cmLogin: " + paramStr);
        // The signature is the MD5 of the query built so far plus "&secret=" and the secret, and
        // it is appended last so it is not part of its own input. For "cmLogin.action?a=1&b=2" the
        // hashed text is "a=1&b=2&secret=" followed by the secret.
        login = login + "&sign=" + MD5.encode(Uri.parse(RequestManager.HMVOD_URL + login).getQuery() + "&secret=" + Constant.CM_SECRET);
        Log.e(TAG, "cmLogin url is--->>>" + login);
        HttpRequest.instance().get(RequestManager.HMVOD_URL + login, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String con, ResponseExtra extra) {
                super.onSuccess(con, extra);
                Log.e(TAG, "cmLogin:::response--->>>" + con);
                try {
                    // The reply is XML, converted to JSON so the "login" element can be read with
                    // org.json.
                    String jsonString = SystemUtil.xml2jsonString(con);
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject object = jsonObject.optJSONObject("login");
                    CmLoginBean cmLoginBean = JSON.fromJson(object.toString(), CmLoginBean.class);
                    Log.e(TAG, "cmLoginBean--->>>" + cmLoginBean);
                    if (cmLoginBean == null) {
                        return;
                    }
                    // The token is stored only when the result is SUCCESS and the error code is
                    // "0". On any other reply nothing is saved and no retry is made.
                    if (TextUtils.equals("SUCCESS", cmLoginBean.getResult()) &&
                            TextUtils.equals("0", cmLoginBean.getErrorCode())) {
                        //hmvod登录成功
                        Log.e(TAG, "hmvod login success, save cmToken");
                        PreferencesUtil.saveString("cm_token", cmLoginBean.getToken());
                    }
                } catch (Exception e) {
                    // Conversion and parse errors, including a missing "login" element that leaves
                    // object null, end here with only a stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int error, String msg) {
                super.onFail(error, msg);
                Log.e(TAG, "cmLogin:::error:::code--->>>" + error);
            }
        });
    }

    /**
     * 替换URL中accessToken的值
     *
     * @param key   accessToken
     * @param value 访问token
     */
    public String replaceAccessTokenReg(String url, String key, String value) {
        // Swaps the value of every key=... pair, where the value runs up to the next '&' or the
        // end. For "a?accessToken=old&x=1", key accessToken and value new, the result is
        // "a?accessToken=new&x=1". The url comes back unchanged when it or the value is blank.
        if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(value)) {
            return url.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
        }
        return url;
    }

    /**
     * Stores type and isAgainAuth for the reply handlers, then posts to busi/authHmvod. The
     * outcome arrives in requestSuccess when the code is 200, or in requestError when it is 3001,
     * which opens the pay dialog. Callers pass "2" when tickets are lacking and "1" otherwise.
     */
    public void authHmvod(final String type, boolean isAgainAuth) {
        this.type = type;
        this.isAgainAuth = isAgainAuth;
        Map<String, String> map = new HashMap<>();
        map.put("platformCode", Constant.platformCode);
        map.put("userId", PreferencesUtil.getString("userId"));
        map.put("userToken", PreferencesUtil.getString("userToken"));
        map.put("lang", PreferencesUtil.getString("LANG"));
        map.put("origin", "1");
        map.put("type", type);
        map.put("version", RequestManager.version);
        RequestManager.postBMS(new StringReqEntity("busi/authHmvod", map), this);
    }

    /**
     * checkPlay接口  播放鉴权接口
     */
    public void checkPlay(String url) {
        // replaceFirst changes only the first occurrence of the action name. For example
        // "…/checkPlay.action?g=1&mobileno=x&token=y" becomes
        // "…/CmcheckPlay.action?g=1&mobileno=<account>&token=<cm_token>".
        url = url.replaceFirst("checkPlay.action", "CmcheckPlay.action");
        // The pattern needs a leading '&', so a mobileno that is the first query parameter is left
        // as it is. The default account is used when no account is stored or when cm_status, which
        // defaults to true, is false.
        url = url.replaceAll("&mobileno=[^&]*", "&mobileno=" + (TextUtils.isEmpty(PreferencesUtil.getString("accountId")) || !PreferencesUtil.getBoolean("cm_status", true) ? HMVOD_DEFAULT_ACCOUNTID : PreferencesUtil.getString("accountId")));
        // "UNKNOWN" is sent when no cm_token has been stored yet.
        url = url.replaceAll("&token=[^&]*", "&token=" + (TextUtils.isEmpty(PreferencesUtil.getString("cm_token")) ? "UNKNOWN" : PreferencesUtil.getString("cm_token")));
        Log.e("request", "checkPlay:::url--->>>" + url);
        HttpRequest.instance().get(url, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String con, ResponseExtra extra) {
                super.onSuccess(con, extra);
                Log.e("request", "checkPlay:::response--->>>" + con);
                try {
                    String jsonString = SystemUtil.xml2jsonString(con);
                    Log.e("request", "checkPlay::::jsonString---->>>>>" + jsonString);
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject object = jsonObject.optJSONObject("checkPlay");
                    // A missing checkPlay element leaves the bean null, which ends the flow with a
                    // log line only.
                    checkPlayBean = object == null ? null : JSON.fromJson(object.toString(), CheckPlayBean.class);
                    if (checkPlayBean == null) {
                        Log.e("HMVOD", "获取鉴权信息失败");
                        return;
                    }

                    // Either flag counts as playable when it parses as "true", ignoring case; any
                    // other text, or null, counts as false.
                    if (Boolean.parseBoolean(checkPlayBean.getPlayable()) || Boolean.parseBoolean(checkPlayBean.getFreePlayable())) {//可以直接播放
                        Log.e("hmvod", "hmvod鉴权通过");
                        String vodType = getHMVodType();
                        Log.e("hmvod", "hmvod vodType is--->>>" + vodType);
                        // Free and VIP types play the redirect URL at once. A playable program
                        // whose vod type matches none of the listed strings, including the empty
                        // string returned when no detail bean is set, does nothing.
                        if (TextUtils.equals("FREE TO WATCH", vodType) || TextUtils.equals("VIP", vodType) || TextUtils.equals("VIP UNLIMITED WATCH", vodType)) {
                            Log.e("hmvod", "免费或者是VIP的，直接播放");
                            playback(checkPlayBean.getRedirectURL());
                        } else if (TextUtils.equals("CREDIT", vodType) || TextUtils.equals("MOVIE VOUCHER", vodType)) {
                            Log.e("hmvod", "hmvod用券，判断用券逻辑");
                            // For CREDIT or MOVIE VOUCHER, a reply type of CHECKPLAY means a
                            // ticket still has to be spent, so the ticket count is checked; any
                            // other type plays the redirect URL directly.
                            if (TextUtils.equals(checkPlayBean.getType(), "CHECKPLAY")) {
                                userInfo();
                            } else {
                                playback(checkPlayBean.getRedirectURL());
                            }
                        }
                    } else {//未能播放，需要鉴权
                        Log.e("hmvod", "hmvod鉴权不通过");
                        // Per the existing comments, 0x800A2007 means too few tickets and leads to
                        // a ticket purchase through authHmvod type "2", and 0x800A2005 means not
                        // logged in. Free content still plays; paid content logs in again.
                        if (TextUtils.equals(checkPlayBean.getErrorCode(), "0x800A2007")) {//券不足，直接购买券
                            Log.e("hmvod", "0x800A2007券不足,BMS鉴权购买券");
                            authHmvod("2", false);
                        } else if (TextUtils.equals(checkPlayBean.getErrorCode(), "0x800A2005")) {//没有登录
                            Log.e("hmvod", "0x800A2005没有登录");
                            String vodType = getHMVodType();
                            Log.e("hmvod", "hmvod vodType is--->>>" + vodType);
                            if (TextUtils.equals("FREE TO WATCH", vodType)) {
                                Log.e("hmvod", "0x800A2005,免费直接播放");
                                playback(checkPlayBean.getRedirectURL());
                            } else {
                                Log.e("hmvod", "0x800A2005,收费去登录");
                                // This login uses the stored accountId without the default
                                // fallback, adds rememberme and the stored areaCode instead of
                                // 852, and goes through RequestManager with action "cmLogin".
                                // requestSuccess handles that reply and reruns checkPlay on the
                                // order URL once the token is saved.
                                String accountId = PreferencesUtil.getString("accountId");
                                String lang = "";
                                if (TextUtils.equals("zh_CN", PreferencesUtil.getString("LANG"))) {
                                    lang = "zh_TW";
                                } else {
                                    lang = PreferencesUtil.getString("LANG");
                                }
                                String cmParams = String.format(Constant.CM_PARMA, accountId, "wifi", lang);

                                String login = "cmLogin.action?rememberme=on&areaCode=" + PreferencesUtil.getString("areaCode") + "&" + cmParams;

                                login = login + "&sign=" + MD5.encode(Uri.parse(RequestManager.HMVOD_URL + login).getQuery() + "&secret=" + Constant.CM_SECRET);

                                StringReqEntity reqEntity = new StringReqEntity(login, new HashMap<String, String>());
                                RequestManager.getHMVODXML(reqEntity, HmvodParentActivity.this, "", "cmLogin");
                            }
                        } else if (TextUtils.equals(checkPlayBean.getErrorCode(), "0x800A2004")) {
                            Log.e("hmvod", "0x800A2004, 需要BMS鉴权");
                            // isAgainAuth true makes a 200 reply show a tip toast instead of
                            // starting playback.
                            authHmvod("1", true);
                        } else {
                            Log.e("hmvod", "未知错误，错误信息--->>>" + checkPlayBean.getMessage());
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int error, String msg) {
                super.onFail(error, msg);
                Log.e("request", "checkPlay:::errorCode--->>>" + error);
            }
        });
    }

    /**
     * userInfo接口   查询用券信息
     */
    public void userInfo() {
        // Unlike the login builders, the language is sent as stored, with no zh_CN to zh_TW
        // mapping, and the account has no default fallback.
        String lang = PreferencesUtil.getString("LANG");
        String accountId = PreferencesUtil.getString("accountId");
        String cmParams = String.format(Constant.CM_PARMA, accountId, "wifi", lang);

        String url = "userInfo.action?token=" + PreferencesUtil.getString("cm_token") + "&" + cmParams;
        Log.e("request", "userInfo:::url--->>>" + RequestManager.HMVOD_URL + url);
        HttpRequest.instance().get(RequestManager.HMVOD_URL + url, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String con, ResponseExtra extra) {
                super.onSuccess(con, extra);
                Log.e("request", "userInfo:::response--->>>" + con);
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = null;
                try {
                    parser = factory.newSAXParser();
                    HmvodUserInfoHandler handler = new HmvodUserInfoHandler();
                    // The XML is parsed by a SAX handler; getBytes uses the platform default
                    // charset.
                    parser.parse(new ByteArrayInputStream(con.getBytes()), handler);
                    HmvodUserInfoBean hmvodUserInfoBean = handler.getHmvodUserInfoBean();
                    if (hmvodUserInfoBean == null) {
                        return;
                    }

                    // A ticket count of exactly "0" leads to buying tickets. Any other value, null
                    // included, goes on to spend one: through UseTicketDialog, or straight to
                    // payPlay once a ticket payment has succeeded in this activity.
                    if (TextUtils.equals(hmvodUserInfoBean.getTickets(), "0")) {
                        //没有票，去鉴权购买券
                        authHmvod("2", false);
                    } else {
                        if (!isPurchase) {
                            UseTicketDialog useTicketDialog = new UseTicketDialog(HmvodParentActivity.this);
                            useTicketDialog.initData(hmvodUserInfoBean.getTickets(), hmvodUserInfoBean.getExpireDate());
                            useTicketDialog.show();
                        } else {
                            payPlay();
                        }
                    }
                } catch (ParserConfigurationException | SAXException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int error, String msg) {
                super.onFail(error, msg);
                Log.e("request", "userInfo:::errorCode--->>>" + error);
            }
        });
    }

    /**
     * payPlay接口    使用券
     */
    public void payPlay() {
        String lang = PreferencesUtil.getString("LANG");
        String accountId = PreferencesUtil.getString("accountId");
        String cmParams = String.format(Constant.CM_PARMA, accountId, "wifi", lang);

        // Needs checkPlayBean from an earlier checkPlay for the payment value, and a detail bean
        // for the program guid; without a detail bean the guid is empty.
        String url = "payPlay.action?token=" + PreferencesUtil.getString("cm_token") + "&programGuid=" + getHMProgramGuid() + "&payment=" + checkPlayBean.getPayment() + "&" + cmParams;

        Log.e("request", "payPlay:::url--->>>" + RequestManager.HMVOD_URL + url);
        HttpRequest.instance().get(RequestManager.HMVOD_URL + url, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String con, ResponseExtra extra) {
                super.onSuccess(con, extra);
                Log.e("request", "payPlay:::response--->>>" + con);
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = null;
                try {
                    parser = factory.newSAXParser();
                    HmvodPayPlayHandler handler = new HmvodPayPlayHandler();
                    parser.parse(new ByteArrayInputStream(con.getBytes()), handler);
                    PayPlayBean payPlayBean = handler.getPayPlayBean();

                    // Playback follows only when the reply holds a non-empty redirect URL;
                    // otherwise the flow stops silently.
                    if (payPlayBean != null && !TextUtils.isEmpty(payPlayBean.getRedirectURL())) {
                        playback(payPlayBean.getRedirectURL());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int error, String msg) {
                super.onFail(error, msg);
                Log.e("request", "payPlay:::errorCode--->>>" + error);
            }
        });
    }

    /**
     * 请求点播票券价格
     */
    public void getTicketList() {
        Map<String, String> map = new HashMap<>();
        // Sends no parameters. The reply is handled by the hmvodPack/ticket branch of
        // requestSuccess, which sets currTicketBean.
        RequestManager.getBMS(new StringReqEntity("hmvodPack/ticket", map), this);
    }

    /**
     * 创建订单
     */
    public void orderCreate() {
        // Needs a ticket chosen from an earlier ticket list reply; without one no order is sent.
        if (currTicketBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("platformCode", Constant.platformCode);
        map.put("lang", PreferencesUtil.getString("LANG"));
        map.put("userId", PreferencesUtil.getString("userId"));
        map.put("accountId", PreferencesUtil.getString("accountId"));
        map.put("userToken", PreferencesUtil.getString("userToken"));
        map.put("mac", SystemUtil.getLocalMacAddressFromIp());
        map.put("productCode", currTicketBean.getProductCode());
        map.put("version", RequestManager.version);
        // Products of type "2" also carry fixed content fields, with the product name used as the
        // content name.
        if (TextUtils.equals("2", currTicketBean.getProductType())) {
            map.put("contentCode", "122");
            map.put("contentName", currTicketBean.getProductName());
            map.put("contentType", "1");
        }
        RequestManager.postBMS(new StringReqEntity("order/create", map), this);
    }

    /**
     * playback接口  获取播放地址
     */
    public void playback(String url) {
        // Routes by substring. A playback.action URL is fetched for a stream address, a
        // checkPlay.action URL restarts authorization (whose outcome may call back here with a
        // redirect URL), and anything else is treated as a playable stream. A URL containing both
        // names takes the first branch.
        if (url.contains("playback.action")) {
            Log.e("request", "playback::::url---->>>>>" + url);
            HttpRequest.instance().get(url, new HttpRequest.HttpCallback<String>() {
                @Override
                public void onSuccess(String con, ResponseExtra extra) {
                    super.onSuccess(con, extra);
                    Log.e("request", "playback::::response---->>>>>" + con);
                    try {
                        String jsonString = SystemUtil.xml2jsonString(con);
                        Log.e("request", "HttpRequest::::jsonString---->>>>>" + jsonString);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONObject object = jsonObject.optJSONObject("playback");
                        // Reads the converted JSON's "playback" element; its url field is the
                        // stream address passed to playVideo.
                        PlaybackBean playbackBean = JSON.fromJson(object.toString(), PlaybackBean.class);

                        // An empty stream address is taken as a lost login. The signed login
                        // request is sent, and its reply reruns checkPlay with the order URL.
                        if (playbackBean == null || TextUtils.isEmpty(playbackBean.getUrl())) {
                            String accountId = PreferencesUtil.getString("accountId");
                            String lang = "";
                            if (TextUtils.equals("zh_CN", PreferencesUtil.getString("LANG"))) {
                                lang = "zh_TW";
                            } else {
                                lang = PreferencesUtil.getString("LANG");
                            }
                            String cmParams = String.format(Constant.CM_PARMA, accountId, "wifi", lang);

                            String login = "cmLogin.action?rememberme=on&areaCode=" + PreferencesUtil.getString("areaCode") + "&" + cmParams;

                            login = login + "&sign=" + MD5.encode(Uri.parse(RequestManager.HMVOD_URL + login).getQuery() + "&secret=" + Constant.CM_SECRET);

                            StringReqEntity reqEntity = new StringReqEntity(login, new HashMap<String, String>());
                            RequestManager.getHMVODXML(reqEntity, HmvodParentActivity.this, "", "cmLogin");
                        } else {
                            playVideo(playbackBean.getUrl());
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int error, String msg) {
                    super.onFail(error, msg);
                    Log.e("request", "playback::::errorCode---->>>>>" + error);
                }
            });
        } else if (url.contains("checkPlay.action")) {
            this.checkPlay(url);
        } else {
            playVideo(url);
        }
    }

    /**
     * Lifecycle hooks of BaseActivity that each concrete screen must supply: layout, views,
     * listeners, data and adapter.
     */
    @Override
    protected abstract void initLayout();

    @Override
    protected abstract void initView();

    @Override
    protected abstract void initListener();

    @Override
    protected abstract void initDates();

    @Override
    protected abstract void initAdapter();

    @Override
    public void requestXmlSuccess(String action, String response) {
        super.requestXmlSuccess(action, response);
        if (TextUtils.equals("userInfo.action", action)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser =null;
            try {
                parser =factory.newSAXParser();
                HmvodUserInfoHandler userInfoHandler = new HmvodUserInfoHandler();
                parser.parse(new ByteArrayInputStream(response.getBytes()), userInfoHandler);
                HmvodUserInfoBean hmvodUserInfoBean = userInfoHandler.getHmvodUserInfoBean();
                if (hmvodUserInfoBean == null) {
                    return;
                }

                // Same ticket rule as userInfo: "0" buys tickets; otherwise the ticket dialog
                // opens, or payPlay runs when isPurchase is set.
                if (TextUtils.equals(hmvodUserInfoBean.getTickets(), "0")) {
                    //没有票，去鉴权购买券
                    authHmvod("2", false);
                } else {
                    if(!isPurchase){
                        UseTicketDialog useTicketDialog =new UseTicketDialog(HmvodParentActivity.this);
                        useTicketDialog.initData(hmvodUserInfoBean.getTickets(), hmvodUserInfoBean.getExpireDate());
                        useTicketDialog.show();
                    }else{
                        payPlay();
                    }
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals("checkPlay.action", action)) {
               Log.e("TAG", "requestXmlSuccess: " +response);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser =null;
            try {
                parser =factory.newSAXParser();
                CheckPlayHandler checkPlayHandler =new CheckPlayHandler();
                 parser.parse(new ByteArrayInputStream(response.getBytes()), checkPlayHandler);
                 // Overwrites the shared checkPlayBean, so a later payPlay uses this reply's
                 // payment value.
                 checkPlayBean =checkPlayHandler.getCheckPlayBean();

                if (checkPlayBean == null) {
                    Log.e("HMVOD", "获取鉴权信息失败");
                    return;
                }

                // Same decision table as the checkPlay callback: the playable flags, then the vod
                // type, then the error codes 0x800A2007, 0x800A2005 and 0x800A2004.
                if (Boolean.parseBoolean(checkPlayBean.getPlayable()) || Boolean.parseBoolean(checkPlayBean.getFreePlayable())) {//可以直接播放
                    Log.e("hmvod", "hmvod鉴权通过");
                    String vodType = getHMVodType();
                    Log.e("hmvod", "hmvod vodType is--->>>" + vodType);
                    if (TextUtils.equals("FREE TO WATCH", vodType) || TextUtils.equals("VIP", vodType) || TextUtils.equals("VIP UNLIMITED WATCH", vodType)) {
                        Log.e("hmvod", "免费或者是VIP的，直接播放");
                        playback(checkPlayBean.getRedirectURL());
                    } else if (TextUtils.equals("CREDIT", vodType) || TextUtils.equals("MOVIE VOUCHER", vodType)) {
                        Log.e("hmvod", "hmvod用券，判断用券逻辑");
                        if (TextUtils.equals(checkPlayBean.getType(), "CHECKPLAY")) {
                            userInfo();
                        } else {
                            playback(checkPlayBean.getRedirectURL());
                        }
                    }
                } else {//未能播放，需要鉴权
                    Log.e("hmvod", "hmvod鉴权不通过");
                    if (TextUtils.equals(checkPlayBean.getErrorCode(), "0x800A2007")) {//券不足，直接购买券
                        Log.e("hmvod", "0x800A2007券不足,BMS鉴权购买券");
                        authHmvod("2", false);
                    } else if (TextUtils.equals(checkPlayBean.getErrorCode(), "0x800A2005")) {//没有登录
                        Log.e("hmvod", "0x800A2005没有登录");
                        String vodType = getHMVodType();
                        Log.e("hmvod", "hmvod vodType is--->>>" + vodType);
                        if (TextUtils.equals("FREE TO WATCH", vodType)) {
                            Log.e("hmvod", "0x800A2005,免费直接播放");
                            playback(checkPlayBean.getRedirectURL());
                        } else {
                            Log.e("hmvod", "0x800A2005,收费去登录");
                            String accountId = PreferencesUtil.getString("accountId");
                            String lang = "";
                            if (TextUtils.equals("zh_CN", PreferencesUtil.getString("LANG"))) {
                                lang = "zh_TW";
                            } else {
                                lang = PreferencesUtil.getString("LANG");
                            }
                            String cmParams = String.format(Constant.CM_PARMA, accountId, "wifi", lang);

                            String login = "cmLogin.action?rememberme=on&areaCode=" + PreferencesUtil.getString("areaCode") + "&" + cmParams;

                            login = login + "&sign=" + MD5.encode(Uri.parse(RequestManager.HMVOD_URL + login).getQuery() + "&secret=" + Constant.CM_SECRET);

                            StringReqEntity reqEntity = new StringReqEntity(login, new HashMap<String, String>());
                            RequestManager.getHMVODXML(reqEntity, HmvodParentActivity.this, "", "cmLogin");
                        }
                    } else if (TextUtils.equals(checkPlayBean.getErrorCode(), "0x800A2004")) {
                        Log.e("hmvod", "0x800A2004, 需要BMS鉴权");
                        authHmvod("1", true);
                    } else {
                        Log.e("hmvod", "未知错误，错误信息--->>>" + checkPlayBean.getMessage());
                    }
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals("payPlay.action", action)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser =null;
            try {
                 parser =factory.newSAXParser();
                HmvodPayPlayHandler payPlayHandler =new HmvodPayPlayHandler();
                parser.parse(new ByteArrayInputStream(response.getBytes()), payPlayHandler);
                PayPlayBean payPlayBean =payPlayHandler.getPayPlayBean();

                // As in payPlay, only a non-empty redirect URL continues to playback.
                if (payPlayBean != null && !TextUtils.isEmpty(payPlayBean.getRedirectURL())) {
                    playback(payPlayBean.getRedirectURL());
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        } else if (TextUtils.equals("playback.action", action)) {
            Log.e("request", "playback:::requestXmlSuccess: " + response);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser =null;
            try {
                parser =factory.newSAXParser();
                PlaybackHandler playbackHandler =new PlaybackHandler();
                parser.parse(new ByteArrayInputStream(response.getBytes()), playbackHandler);
                PlaybackBean playbackBean =playbackHandler.getPlaybackBean();

                // The comment marks an empty stream address as a login need. The signed login is
                // sent with this activity as the listener, and its reply reruns checkPlay.
                if (playbackBean == null || TextUtils.isEmpty(playbackBean.getUrl())) {
                    //需要登录
                    String accountId = PreferencesUtil.getString("accountId");
                    String lang = "";
                    if (TextUtils.equals("zh_CN", PreferencesUtil.getString("LANG"))) {
                        lang = "zh_TW";
                    } else {
                        lang = PreferencesUtil.getString("LANG");
                    }
                    String cmParams = String.format(Constant.CM_PARMA, accountId, "wifi", lang);

                    String login = "cmLogin.action?rememberme=on&areaCode=" + PreferencesUtil.getString("areaCode") + "&" + cmParams;

                    login = login + "&sign=" + MD5.encode(Uri.parse(RequestManager.HMVOD_URL + login).getQuery() + "&secret=" + Constant.CM_SECRET);

                    StringReqEntity reqEntity = new StringReqEntity(login, new HashMap<String, String>());
                    RequestManager.getHMVODXML(reqEntity, this, "", "cmLogin");
                } else {
                    // This path plays getCodeCsUrl, whereas the direct HTTP playback path plays
                    // getUrl.
                    playVideo(playbackBean.getCodeCsUrl());
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void requestSuccess(String action, JSONObject response) {
        super.requestSuccess(action, response);
        // Only the first product is kept, as currTicketBean, and the buy dialog opens only when
        // the list is non-empty.
        if (TextUtils.equals("hmvodPack/ticket", action)) {
            JSONObject dataObj = response.optJSONObject("data");
            JSONArray products = dataObj.optJSONArray("products");
            List<ProductBean> bean = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                bean.add(new Gson().fromJson(products.optJSONObject(i).toString(), ProductBean.class));
            }
            if (bean.size() > 0) {
                currTicketBean = bean.get(0);
                BuyTicketDialog buyTicketDialog =new BuyTicketDialog(HmvodParentActivity.this);
                buyTicketDialog.initData(currTicketBean);
                buyTicketDialog.show();
            }
        } else if (TextUtils.equals("order/create", action)) {
            JSONObject dataObj = response.optJSONObject("data");
            // The pay dialog gets the created order and the Google product code of currTicketBean,
            // so this reply must follow a ticket list reply.
            CreateOrderBean createOrderBean = new Gson().fromJson(dataObj.toString(), CreateOrderBean.class);
            PayDialog payDialog =new PayDialog(HmvodParentActivity.this);
            payDialog.setData(createOrderBean,currTicketBean.getProductCodeGoogle());
            payDialog.show();
        } else if (TextUtils.equals("busi/authHmvod", action)) {
            int code = response.optInt("code");
            // Only code 200 acts. After a re-authorization a tip toast is shown; otherwise
            // playVideo() runs 1500 ms later on the main looper. Other codes do nothing here.
            if (code == 200) {
                if (isAgainAuth) {
                    ToastUtils.showShort(getResources().getString(R.string.play_error_tip2));
                } else {
                    MainLooper.postDelayed_(new Runnable() {
                        @Override
                        public void run() {
                            playVideo();
                        }
                    }, 1500L);
                }
            }
        } else if (TextUtils.equals("cmLogin", action)) {
            // Reply to the signed login requests sent through RequestManager. A missing "login"
            // element or an unparsable bean ends the handling.
            JSONObject object = response.optJSONObject("login");
            if (object == null) {
                return;
            }
            Log.e("TAG", "Cmlogin.action requestXmlSuccess: " +object.toString());
            CmLoginBean cmLoginBean = JSON.fromJson(object.toString(), CmLoginBean.class);
            if (cmLoginBean == null) {
                return;
            }
            // On success the new token is saved before checkPlay runs, because checkPlay inserts
            // cm_token into the URL. The retry uses hmvodOrderItemBean, which must be set.
            if (TextUtils.equals("SUCCESS", cmLoginBean.getResult()) &&
                    TextUtils.equals("0", cmLoginBean.getErrorCode())) {
                //hmvod登录成功
                Log.e("hmvod", "HmvodParentActivity hmvod登录成功");
                PreferencesUtil.saveString("cm_token", cmLoginBean.getToken());
                checkPlay(hmvodOrderItemBean.getOrderURL());
            } else if (TextUtils.equals("0x800A2008", cmLoginBean.getErrorCode())) {
                ToastUtils.showShort(getResources().getString(R.string.hmvod_23));
            }
        }
    }

    @Override
    public void requestError(String url, int errorCode, String msg, String jsonString) {
        super.requestError(url, errorCode, msg, jsonString);
        // Only a 3001 error from busi/authHmvod opens the pay dialog. An already visible dialog or
        // a finishing activity ends the handling, so no second dialog appears and none is shown on
        // a closing screen.
        if (TextUtils.equals("busi/authHmvod", url) && errorCode == 3001) {
            if (hmvodPayDialog != null && hmvodPayDialog.isShowing())
                return;
            if (isFinishing()) {
                return;
            }
            // type "1" opens the dialog in plain mode. type "2" opens the ticket mode with the
            // program guid and title as content code and name. Any other type opens nothing.
            if (TextUtils.equals("1", type)) {
                hmvodPayDialog = new HmvodPayDialog(this);
                hmvodPayDialog.show();
                hmvodPayDialog.setData(jsonString, false);
                hmvodPayDialog.setOnPayListener(this);
            } else if (TextUtils.equals("2", type)) {
                hmvodPayDialog = new HmvodPayDialog(this);
                hmvodPayDialog.show();
                hmvodPayDialog.setData(jsonString, true);
                hmvodPayDialog.setContentCode(getHMProgramGuid());
                hmvodPayDialog.setContentName(getHMTitle());
                hmvodPayDialog.setOnPayListener(this);
            }
        }
    }

    @Override
    public void onPayResult(boolean isSuccess, boolean isTicket) {
        Log.e("Pay", "pay result:::paySuccess-->>" + isSuccess + ":::isTicket--->>>" + isTicket);
        if (isSuccess) {
            if (isTicket) {
                isPurchase = true;
                checkPlay(hmvodOrderItemBean.getOrderURL());
            } else {
                authHmvod("1", false);
            }
        }
    }

    /**
     * The movie bean wins over the series bean. With neither set the result is "", which leaves
     * payPlay with an empty program guid.
     */
    private String getHMProgramGuid() {
        String programGuid = "";
        if (hmvodDetailBean != null) {
            programGuid = hmvodDetailBean.getProgramGuid();
        } else if (hmvodTvDetailBean != null) {
            programGuid = hmvodTvDetailBean.getProgramGuid();
        }
        return programGuid;
    }

    /**
     * Same bean order as the guid. "" matches no vod type branch in the checkPlay handling.
     */
    private String getHMVodType() {
        String vodType = "";
        if (hmvodDetailBean != null) {
            vodType = hmvodDetailBean.getVodType();
        } else if (hmvodTvDetailBean != null) {
            vodType = hmvodTvDetailBean.getVodType();
        }
        return vodType;
    }

    /**
     * Used only as the content name of the ticket mode pay dialog; "" when no detail bean is set.
     */
    private String getHMTitle() {
        String title = "";
        if (hmvodDetailBean != null) {
            title = hmvodDetailBean.getTitle();
        } else if (hmvodTvDetailBean != null) {
            title = hmvodTvDetailBean.getTitle();
        }
        return title;
    }

    /**
     * Empty defaults. The no-argument form runs after a successful re-authorization, and the URL
     * form receives the resolved stream address; subclasses override them to start the player.
     */
    public void playVideo(){};
    public void playVideo(String url){};
}
