/*
 * Builds every server address from one root and sends GET, JSON POST and multipart requests to
 * them. Each public request method picks a root and a way to read the reply. Then post, get or the
 * upload code reports requestStart and hands an Answer callback to the HTTP layer. Answer turns
 * the reply into requestSuccess, requestXmlSuccess or requestError, followed by requestFinish. The
 * roots are static fields rewritten by setServer, so each request uses the server set last; the
 * tag given with a request is passed back with its answer.
 */
package com.soltalix.http;

import android.text.TextUtils;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.volley.toolbox.CommonRequest;

import com.lanmerel.tv.framework.MainLooper;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import lanmerel.tv.json.JSON;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The app's server roots and requests. Answers reach the RequestListener on the main thread, by tag:
 * a JSON answer whose code is 200 (or that has no code, for the servers without an envelope) is a
 * success, any other code an error carrying the raw answer. Code 1004 (token expired) is left to
 * the listener, which logs the user out (CommonUtils.requestError).
 */
public class RequestManager {
    private static final String TAG = "RequestManager";

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_TOKEN_EXPIRED = 1004;
    /**
     * Marks a transport failure: Answer.onFail maps any code of zero or below to it.
     */
    public static final int CODE_NETWORK = -1;
    /**
     * Also used for a body that is not JSON, here and in BMSHttpCallBack.
     */
    public static final int CODE_BAD_ANSWER = 500;

    /** The one setting that points every server root at a host: system property, then this default. */
    public static final String SERVER_PROPERTY = "app.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8686";

    public static String BMS_ROOT_URL;
    public static String EPGDS_ROOT_URL;
    public static String EPGDS_live_URL;
    public static String EPGDS_mAssetRecommend_URL;
    public static String HMVOD_URL;
    public static String COMMENT_ROOT_URL;
    public static String ASM_ROOT_URL;
    public static String BI_BASE_URL;
    public static String DSP_ROOT_URL;
    /** The H5 pages (terms, privacy, forms). */
    public static String WEB_ROOT_URL;
    public static String LOG_UP_URL;
    private static String UIS_ROOT_URL;
    private static String UDS_ROOT_URL;
    private static String TVB_ROOT_URL;
    private static String MCN_ROOT_URL;
    private static String EPGDS_MUSIC_URL;

    /**
     * Sent as the version query value of the UDS requests.
     */
    public static String version = "1";
    public static String BMS_version = "1";
    public static String EPG_siteId = "1";
    public static String biVersion = "1.0";
    /**
     * Added, with the access key, to the body of every postTVB request, replacing any params of
     * the same names.
     */
    public static String TVB_PARTNER = "YOUR_TVB_PARTNER";
    public static String TVB_ACCESS_KEY = "YOUR_TVB_ACCESS_KEY";

    /**
     * How Answer reads a reply: plain JSON where a missing code counts as 200, enveloped JSON
     * where a missing code is a failure, XML converted to JSON, or XML handed over as text.
     */
    private static final int ANSWER_JSON = 0;
    private static final int ANSWER_ENVELOPE = 1;
    private static final int ANSWER_XML_JSON = 2;
    private static final int ANSWER_XML = 3;

    static {
        // Runs once when the class loads, so the roots are set before any request can be built.
        setServer(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
    }

    /** Points every root at the given server, e.g. "http://127.0.0.1:8686". */
    public static void setServer(String server) {
        String root = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        BMS_ROOT_URL = root + "/bms/";
        UIS_ROOT_URL = root + "/uis/";
        UDS_ROOT_URL = root + "/uds/";
        // This root ends in "?action=", so whatever is appended is the action name; the derived
        // urls below add their own query parts after it.
        EPGDS_ROOT_URL = root + "/epgds/?action=";
        EPGDS_live_URL = EPGDS_ROOT_URL + "mLiveHome";
        EPGDS_mAssetRecommend_URL = EPGDS_ROOT_URL + "mAssetRecommend&postId=";
        EPGDS_MUSIC_URL = EPGDS_ROOT_URL + "mPage&catId=live";
        HMVOD_URL = root + "/hmvod/";
        TVB_ROOT_URL = root + "/tvb/";
        MCN_ROOT_URL = root + "/mcn/?id=";
        COMMENT_ROOT_URL = root + "/csms";
        ASM_ROOT_URL = root + "/asm/update?from=app";
        BI_BASE_URL = root + "/bi/";
        DSP_ROOT_URL = root + "/dsp/";
        WEB_ROOT_URL = root + "/web/";
        // A format string whose two %s take the mac and then the log value.
        LOG_UP_URL = root + "/log/upload?mac=%s&log=%s";
    }

    public static void postBMS(StringReqEntity entity, RequestListener listener) {
        // The relative url doubles as the tag, so the listener gets back the same path it asked
        // for.
        post(absolute(BMS_ROOT_URL, entity.getUrl()), entity, listener, entity.getUrl(), ANSWER_ENVELOPE);
    }

    public static void getBMS(StringReqEntity entity, RequestListener listener) {
        get(absolute(BMS_ROOT_URL, entity.getUrl()), listener, entity.getUrl(), ANSWER_ENVELOPE);
    }

    public static void postUIS(StringReqEntity entity, RequestListener listener) {
        post(absolute(UIS_ROOT_URL, entity.getUrl()), entity, listener, entity.getUrl(), ANSWER_ENVELOPE);
    }

    public static void postUDS(StringReqEntity entity, RequestListener listener) {
        post(absolute(UDS_ROOT_URL, entity.getUrl()), entity, listener, entity.getUrl(), ANSWER_ENVELOPE);
    }

    /** query is appended as given, e.g. "&userId=1". */
    public static void getUDS(StringReqEntity entity, RequestListener listener, String query, String tag) {
        get(absolute(UDS_ROOT_URL, entity.getUrl()) + "?version=" + version + "&lang=" + PreferencesUtil.getString("LANG") + query,
                listener, tag, ANSWER_ENVELOPE);
    }

    public static void getUDSNOLANG(StringReqEntity entity, RequestListener listener, String query, String tag) {
        get(absolute(UDS_ROOT_URL, entity.getUrl()) + "?version=" + version + query, listener, tag, ANSWER_ENVELOPE);
    }

    /** An empty entity url asks the catalogue for the action; else the url is fetched as it is. */
    public static void postEPGDS(StringReqEntity entity, RequestListener listener, String action, String tag) {
        // For example, an empty url with action "mLiveHome" gives the root plus "mLiveHome", then
        // "&l=" and the stored language.
        String url = TextUtils.isEmpty(entity.getUrl()) ? EPGDS_ROOT_URL + action : entity.getUrl();
        post(withLang(url), entity, listener, tag, ANSWER_ENVELOPE);
    }

    public static void postEPGDSMusic(StringReqEntity entity, RequestListener listener, String action, String tag) {
        post(withLang(EPGDS_MUSIC_URL + action), entity, listener, tag, ANSWER_ENVELOPE);
    }

    public static String getUrl(String action) {
        return withLang(EPGDS_ROOT_URL + action);
    }

    public static void postTVB(StringReqEntity entity, RequestListener listener, String tag) {
        // Copies the params, so the partner keys are not written into the caller's map; a null map
        // starts empty.
        HashMap<String, Object> params = entity.getParams() == null ? new HashMap<>() : new HashMap<>(entity.getParams());
        params.put("partner", TVB_PARTNER);
        params.put("access_key", TVB_ACCESS_KEY);
        // A new entity carries the merged params under the same url, which also picks the path
        // under the TVB root.
        post(absolute(TVB_ROOT_URL, entity.getUrl()), new StringReqEntity(entity.getUrl(), params), listener, tag, ANSWER_ENVELOPE);
    }

    /**
     * The reply is read as plain JSON, so one without a code counts as a success.
     */
    public static void getMCN(StringReqEntity entity, RequestListener listener, String id, String tag) {
        get(MCN_ROOT_URL + id, listener, tag, ANSWER_JSON);
    }

    /** JSON lists of the HMVOD server; extra is appended to the path, e.g. "&startIndex=0&endIndex=10". */
    public static void getHMVOD(StringReqEntity entity, RequestListener listener, String extra, String tag) {
        get(absolute(HMVOD_URL, entity.getUrl()) + extra, listener, tag, ANSWER_JSON);
    }

    /** XML of the HMVOD server, delivered as JSON keyed by the root element. */
    public static void getHMVODXML(StringReqEntity entity, RequestListener listener, String extra, String tag) {
        get(absolute(HMVOD_URL, entity.getUrl()) + extra, listener, tag, ANSWER_XML_JSON);
    }

    /** XML of the HMVOD server, delivered as it is through requestXmlSuccess. */
    public static void getHmvodXmlOther(StringReqEntity entity, RequestListener listener, String extra, String tag) {
        get(absolute(HMVOD_URL, entity.getUrl()) + extra, listener, tag, ANSWER_XML);
    }

    public static String getHmvodMovieUrl(String originId) {
        // The id is inserted as given, and mobileno and token are sent empty.
        return HMVOD_URL + "detail.action?programGuid=" + originId + "&mobileno=&token=";
    }

    public static String getHmvodSeasonMovieUrl(String dramaId, String seasonId) {
        return HMVOD_URL + "seasonDetail.action?dramaId=" + dramaId + "&seasonId=" + seasonId + "&mobileno=&token=";
    }

    /** An answer with a code other than 200 means there is no newer version. */
    public static void getASM(RequestListener listener, String query, String tag) {
        get(ASM_ROOT_URL + "&" + query, listener, tag, ANSWER_JSON);
    }

    /** Multipart upload of the user's picture, field "file". */
    public static void postUSERIcon(File file, StringReqEntity entity, RequestListener listener) {
        final String tag = entity.getUrl();
        // requestStart is called on the calling thread before the upload is queued.
        if (listener != null) listener.requestStart(tag);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", PreferencesUtil.getString("userId"))
                .addFormDataPart("userToken", PreferencesUtil.getString("userToken"))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // The entity url is both the path under the UIS root, or a full url, and the tag.
        Request request = new Request.Builder().url(absolute(UIS_ROOT_URL, tag)).post(body).build();
        // Each upload uses a new client; its callbacks run off the main thread, so each result is
        // posted to MainLooper before Answer sees it.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call becomes CODE_NETWORK with the exception message as text.
                MainLooper.post_(() -> new Answer(listener, tag, ANSWER_ENVELOPE).onFail(CODE_NETWORK, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                // The status and body text are read on the network thread, and only these plain
                // values are passed on.
                final String text = response.body() == null ? "" : response.body().string();
                MainLooper.post_(() -> {
                    Answer answer = new Answer(listener, tag, ANSWER_ENVELOPE);
                    // Only status 200 reaches onSuccess, which still checks the envelope code; any
                    // other status is reported as that status, with the body as the message.
                    if (status == 200) answer.onSuccess(text, null);
                    else answer.onFail(status, text);
                });
            }
        });
    }

    private static String absolute(String root, String path) {
        // Full http or https urls pass through unchanged; anything else is appended to the root,
        // so "login" becomes BMS_ROOT_URL + "login".
        return path.startsWith("http://") || path.startsWith("https://") ? path : root + path;
    }

    private static String withLang(String url) {
        // The language is joined with "&" when the url already has a query, else with "?", so
        // "a?x=1" becomes "a?x=1&l=" plus the stored language.
        return url + (url.contains("?") ? "&" : "?") + "l=" + PreferencesUtil.getString("LANG");
    }

    private static void post(String url, StringReqEntity entity, RequestListener listener, String tag, int answer) {
        Log.d(TAG, "post " + url);
        if (listener != null) listener.requestStart(tag);
        // Params go out as a JSON body; with none, the body is "{}".
        HttpRequest.proxy().method(HttpRequest.POST).url(url)
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body(entity.getParams() == null ? "{}" : JSON.toJson(entity.getParams()))
                .callback(new Answer(listener, tag, answer))
                .perform();
    }

    private static void get(String url, RequestListener listener, String tag, int answer) {
        Log.d(TAG, "get " + url);
        if (listener != null) listener.requestStart(tag);
        HttpRequest.proxy().url(url).callback(new Answer(listener, tag, answer)).perform();
    }

    private static class Answer extends HttpRequest.HttpCallback<String> {
        private final RequestListener listener;
        private final String tag;
        private final int answer;

        Answer(RequestListener listener, String tag, int answer) {
            this.listener = listener;
            this.tag = tag;
            this.answer = answer;
        }

        @Override
        public void onSuccess(String response, ResponseExtra extra) {
            // Without a listener the reply is dropped, and requestFinish is not sent either.
            if (listener == null) return;
            // XML text skips parsing and the code check, so any reply that reaches here is a
            // success.
            if (answer == ANSWER_XML) {
                listener.requestXmlSuccess(tag, response);
                listener.requestFinish(tag);
                return;
            }
            JSONObject json = null;
            try {
                // The XML is converted to a JSON string first; a failed conversion or parse leaves
                // json null.
                json = new JSONObject(answer == ANSWER_XML_JSON ? SystemUtil.xml2jsonString(response) : response);
            } catch (Exception e) {
                Log.e(TAG, tag + ": not a JSON answer");
            }
            if (json == null) {
                // An unparsable body is reported as 500, with the raw text as the message.
                listener.requestError(tag, CODE_BAD_ANSWER, "", response);
            } else {
                // The BMS-style servers always send a code; an answer without one is not a success.
                int code = json.optInt("code", answer == ANSWER_ENVELOPE ? 0 : CODE_SUCCESS);
                // For example, {"code":1004,"mes":"x"} goes to requestError with 1004, "x" as
                // errorCode and the whole body as errorMsg.
                if (code == CODE_SUCCESS) {
                    listener.requestSuccess(tag, json);
                } else {
                    listener.requestError(tag, code, json.optString("mes"), response);
                }
            }
            listener.requestFinish(tag);
        }

        @Override
        public void onFail(int code, String msg) {
            if (listener == null) return;
            // Codes above zero, such as HTTP statuses, pass through, and zero or below become -1;
            // the message fills both error fields.
            listener.requestError(tag, code > 0 ? code : CODE_NETWORK, msg, msg);
            listener.requestFinish(tag);
        }
    }
}
