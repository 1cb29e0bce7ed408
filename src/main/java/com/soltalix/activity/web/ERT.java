/*
 * Runs the commands a web page sends through its prompts, and answers through the page's
 * JavaScript. Each public command method reads its jsonParam with parse or Gson, checks sign-in
 * through the stored userToken, then starts a screen, adds a reminder or begins a share. It
 * reports back by building an answer with packPhotoCallbackJsonString and passing it to executeJs,
 * which runs function(answer) on the WebView's thread. A null or empty function name means no
 * answer is sent, and some commands rely on that.
 */
package com.soltalix.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.soltalix.activity.CourseActivity;
import com.soltalix.activity.LoginActivity;
import com.soltalix.activity.hover.BuyTicketActivity;
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.HmvodProductBean;
import com.soltalix.util.CalendarReminderUtils;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.PreferencesUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's side of the page's prompts "cmhk://epg/&lt;command&gt;?jsonParam=..&amp;return=&lt;function&gt;"
 * (BaseWebActivity.onJsPromptSuccess). An answer calls the page's return function with
 * {"code":"200" or "400","msg":..,"data":{..}}.
 */
public class ERT {

    /**
     * The view whose page receives every answer.
     */
    private final WebView webView;
    /**
     * Used to start the login, detail, web, ticket and share screens.
     */
    private final Activity activity;

    public ERT(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    /** Calls the page's function with the answer, after the pending prompt is confirmed. */
    public void executeJs(final String function, final String json) {
        // Commands called with a null or empty return name, such as launchLoginActivity(null) from
        // executeOrderProgress, end here without calling the page.
        if (TextUtils.isEmpty(function)) {
            return;
        }
        // The answer is pasted in raw as an object literal, so function "cb" with answer
        // {"code":"200"} runs cb({"code":"200"}). Posting moves the call onto the view's own
        // thread, because commands can be handled outside it.
        webView.post(() -> webView.evaluateJavascript(function + "(" + json + ")", null));
    }

    /**
     * Builds the answer object. Every answer carries a "data" key, with {} when there is no data,
     * so the page can always read data.
     */
    public String packPhotoCallbackJsonString(String code, String msg, Map<String, String> data) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            answer.put("msg", msg);
            // Each map entry becomes a string field, for example {"isLogin":"true"}.
            answer.put("data", data == null ? new JSONObject() : new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answer.toString();
    }

    /**
     * Being signed in means only that a non-empty userToken is stored; the token is not checked
     * with any server here.
     */
    private static boolean isLogin() {
        return !TextUtils.isEmpty(PreferencesUtil.getString("userToken"));
    }

    /** data.isLogin: "true" or "false". */
    public void checkUserIsLogin(String function) {
        Map<String, String> data = new HashMap<>();
        data.put("isLogin", String.valueOf(isLogin()));
        executeJs(function, packPhotoCallbackJsonString("200", "", data));
    }

    /** A signed-in user is answered at once; otherwise the log-in ends in MainEventBus("success"). */
    public void launchLoginActivity(String function) {
        // When the user is already signed in, the page gets the same user data that returnUserInfo
        // sends.
        if (isLogin()) {
            returnUserInfo(function);
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        // "14" is the type extra passed to LoginActivity for logins started by a page; no answer
        // is sent from here when the login screen is opened.
        intent.putExtra("type", "14");
        activity.startActivity(intent);
    }

    public void returnUserInfo(String function) {
        Map<String, String> data = new HashMap<>();
        for (String key : new String[]{"userId", "userToken", "accountId", "name", "image", "email"}) {
            data.put(key, PreferencesUtil.getString(key));
        }
        // The stored keys are sent even when no one is signed in; only the code tells them apart:
        // 200 when signed in, 400 when not.
        executeJs(function, packPhotoCallbackJsonString(isLogin() ? "200" : "400", "", data));
    }

    /** jsonParam: a catalogue element (jsonUrl, layout, title, linkObjId...). */
    public void launchDetailActivity(String jsonParam) {
        // An empty parameter is ignored. Otherwise the JSON is turned into a catalogue element and
        // the common detail routing opens it.
        if (!TextUtils.isEmpty(jsonParam)) {
            CommonUtils.clickToDetailPage(activity, new Gson().fromJson(jsonParam, ElementBean.class));
        }
    }

    /** jsonParam: url, title. */
    public void launchWebActivity(String jsonParam) {
        JSONObject param = parse(jsonParam);
        // A missing, malformed or url-less parameter ends the command quietly, with no answer.
        if (param == null || TextUtils.isEmpty(param.optString("url"))) {
            return;
        }
        Intent intent = new Intent(activity, CourseActivity.class);
        intent.putExtra("url", param.optString("url"));
        // A missing title is passed on as an empty string, as optString returns.
        intent.putExtra("title", param.optString("title"));
        activity.startActivity(intent);
    }

    /** jsonParam: channelName, programName, programDate (yyyy-MM-dd), startTime and endTime (HH:mm). */
    public void bookingProgram(String jsonParam, String function) {
        JSONObject param = parse(jsonParam);
        if (param == null) {
            executeJs(function, packPhotoCallbackJsonString("400", "jsonParam is null", null));
            return;
        }
        // Missing fields reach the reminder utility as empty strings. The argument order is start,
        // end and then date, unlike the order in the parameter description.
        CalendarReminderUtils.add2LocalStorage(activity, param.optString("channelName"), param.optString("programName"),
                param.optString("startTime"), param.optString("endTime"), param.optString("programDate"));
        // The 200 answer is sent however the reminder utility fared; this method gets no result
        // back from it.
        executeJs(function, packPhotoCallbackJsonString("200", "", null));
    }

    /** jsonParam: the product (productCode, productName, price...), bought on the ticket screen. */
    public void executeOrderProgress(String jsonParam, String function) {
        // Sign-in is checked before the parameter. A signed-out page gets a 400 answer and the
        // login screen is opened, with null so that no second answer follows.
        if (!isLogin()) {
            executeJs(function, packPhotoCallbackJsonString("400", "not logged in", null));
            launchLoginActivity(null);
            return;
        }
        if (parse(jsonParam) == null) {
            executeJs(function, packPhotoCallbackJsonString("400", "jsonParam is null", null));
            return;
        }
        Intent intent = new Intent(activity, BuyTicketActivity.class);
        // The raw parameter is mapped with Gson straight onto the product bean that
        // BuyTicketActivity reads under key_auth_product_data.
        intent.putExtra("key_auth_product_data", new Gson().fromJson(jsonParam, HmvodProductBean.DataBean.ProductsBean.class));
        activity.startActivity(intent);
        // 200 means only that the ticket screen was opened, not that anything was bought.
        executeJs(function, packPhotoCallbackJsonString("200", "", null));
    }

    /** jsonParam: shareType (1 WeChat, 2 Moments, 3 Facebook, 4 WhatsApp), title, description, url, image. */
    public void executeShareProcess(String jsonParam, final String function) {
        JSONObject param = parse(jsonParam);
        if (param == null) {
            executeJs(function, packPhotoCallbackJsonString("400", "jsonParam is null", null));
            return;
        }
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.WHATSAPP};
        // Maps shareType 1–4 to indexes 0–3, and clamps anything else. A missing or non-numeric
        // type falls back to 1 (WeChat), 0 or less also gives WeChat, and 7 gives WhatsApp.
        SHARE_MEDIA platform = platforms[Math.max(0, Math.min(3, param.optInt("shareType", 1) - 1))];
        // A share to an app that isn't installed is refused with 400 before any share starts.
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            executeJs(function, packPhotoCallbackJsonString("400", "not installed", null));
            return;
        }
        // The outcome reaches the page only through these callbacks; onStart sends nothing, so
        // each share gets at most one answer.
        ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                executeJs(function, packPhotoCallbackJsonString("200", "", null));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // String.valueOf turns a null error message into the text "null", so msg is never
                // null.
                executeJs(function, packPhotoCallbackJsonString("400", String.valueOf(throwable.getMessage()), null));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                executeJs(function, packPhotoCallbackJsonString("400", "cancel", null));
            }
        });
        // WhatsApp gets plain text, title plus three spaces plus url. Every other platform gets a
        // web card.
        if (platform == SHARE_MEDIA.WHATSAPP) {
            action.withText(param.optString("title") + "   " + param.optString("url"));
        } else {
            UMWeb web = new UMWeb(param.optString("url"));
            web.setTitle(param.optString("title"));
            web.setDescription(param.optString("description"));
            // The thumbnail is set only when an image is given.
            if (!TextUtils.isEmpty(param.optString("image"))) {
                web.setThumb(new UMImage(activity, param.optString("image")));
            }
            action.withMedia(web);
        }
        action.share();
    }

    /**
     * Returns null for empty or malformed JSON, which the callers report as "jsonParam is null".
     */
    private static JSONObject parse(String jsonParam) {
        try {
            return TextUtils.isEmpty(jsonParam) ? null : new JSONObject(jsonParam);
        } catch (JSONException e) {
            return null;
        }
    }
}
