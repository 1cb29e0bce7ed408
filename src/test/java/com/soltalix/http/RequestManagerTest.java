/*
 * Drives RequestManager and the HttpRequest proxy against a JDK HttpServer started on a free local
 * port for each test, so real HTTP crosses the socket. The server records every request as "METHOD
 * URI BODY" and answers by path from the answers map, while the RequestListener turns each
 * callback into one line in events. A test fills answers, fires a request, then calls awaitEvents,
 * which idles the main looper so callbacks posted there run, and compares whole event lines. Setup
 * points RequestManager at the server and sets LANG to zh_TW; teardown restores DEFAULT_SERVER.
 */
package com.soltalix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.volley.toolbox.CommonRequest;

import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.PreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * RequestManager against a local server: how answers reach the listener, by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private HttpServer server;
    /** path -> answer; a path not listed answers 404. */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * One entry per request in arrival order, never cleared within a test, so a later phase reads
     * its request at index 1 or 2.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Listener lines in call order; tests clear this between phases, so each phase reads its
     * start, result and finish at 0, 1 and 2.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each line starts with the callback kind and the action tag, then the values in order. For
     * example, an error with code 3001 reads "error busi/auth 3001 not bought" followed by the raw
     * answer.
     */
    private final RequestListener listener = new RequestListener() {
        @Override
        public void requestStart(String action) {
            events.add("start " + action);
        }

        @Override
        public void requestFinish(String action) {
            events.add("finish " + action);
        }

        @Override
        public void requestSuccess(String action, JSONObject jsonData) {
            events.add("success " + action + " " + jsonData);
        }

        @Override
        public void requestXmlSuccess(String action, String jsonData) {
            events.add("xml " + action + " " + jsonData);
        }

        @Override
        public void requestError(String action, int retCode, String errorCode, String errorMsg) {
            events.add("error " + action + " " + retCode + " " + errorCode + " " + errorMsg);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress; a backlog
        // of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context receives every path, including paths that have no answer.
        server.createContext("/", exchange -> {
            String body;
            // The body is read in full even for GET, where it is empty, which is why recorded GET
            // lines end in a space.
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            // Only the path is looked up, so query strings such as ?version=...&lang=... do not
            // change which answer is sent.
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] bytes = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
            // The length given is the exact byte count of the UTF-8 answer; an unlisted path gets
            // 404 with the body "not found".
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Service prefixes such as /bms, /uds, /epgds, /hmvod and /uis follow this base URL, as
        // the recorded paths show.
        RequestManager.setServer("http://127.0.0.1:" + server.getAddress().getPort());
        // zh_TW is the value that appears as lang= or l= in the request lines asserted below.
        PreferencesUtil.saveString("LANG", "zh_TW");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Restoring the default keeps this test's port, or the closed port one test sets, from
        // leaking into later tests.
        RequestManager.setServer(RequestManager.DEFAULT_SERVER);
    }

    /**
     * Runs up to 500 rounds of 10 ms, about 5 seconds, each running what is queued on the main
     * looper. It stops once count lines exist and then requires exactly count, so a missing or
     * extra callback fails with the lines as the message.
     */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(events.toString(), count, events.size());
    }

    private static Map<String, String> params(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    @Test
    public void code200IsASuccessUnderTheRequestTag() throws Exception {
        answers.put("/bms/user/login/pass", "{\"code\":200,\"data\":{\"userId\":\"7\"}}");
        answers.put("/uds/history/list", "{\"code\":200,\"data\":{\"resultNum\":\"0\"}}");

        // The tag is the entity path, and start, success and finish arrive in that order. The
        // params map goes as a JSON POST body to /bms/ plus the path, as requests.get(0) shows.
        RequestManager.postBMS(new StringReqEntity("user/login/pass", params("accountId", "85251234567")), listener);
        awaitEvents(3);
        assertEquals("start user/login/pass", events.get(0));
        assertEquals("success user/login/pass {\"code\":200,\"data\":{\"userId\":\"7\"}}", events.get(1));
        assertEquals("finish user/login/pass", events.get(2));
        assertEquals("POST /bms/user/login/pass {\"accountId\":\"85251234567\"}", requests.get(0));

        // a UDS query is appended as given, after the language
        events.clear();
        // The third argument is appended after version and lang exactly as given, so it starts
        // with "&"; the last argument becomes the tag.
        RequestManager.getUDS(new StringReqEntity("history/list", new HashMap<>()), listener, "&userId=7&pindex=0", "history/list");
        awaitEvents(3);
        assertTrue(events.get(1), events.get(1).startsWith("success history/list"));
        assertEquals("GET /uds/history/list?version=" + RequestManager.version + "&lang=zh_TW&userId=7&pindex=0 ", requests.get(1));
    }

    @Test
    public void otherCodesAndFailuresAreErrorsWithTheRawAnswer() throws Exception {
        String needsPurchase = "{\"code\":3001,\"mes\":\"not bought\",\"data\":[{\"productCode\":\"p1\"}]}";
        answers.put("/bms/busi/auth", needsPurchase);
        answers.put("/bms/services/ticket", "{\"services\":[{\"serviceContent\":\"terms\"}]}");

        RequestManager.postBMS(new StringReqEntity("busi/auth", new HashMap<>()), listener);
        awaitEvents(3);
        // retCode comes from the code field and errorCode from mes, and errorMsg is the whole raw
        // answer, so the data array stays available to the caller.
        assertEquals("error busi/auth 3001 not bought " + needsPurchase, events.get(1));

        // a BMS answer without a code is not a success either (the ticket terms come this way)
        events.clear();
        RequestManager.getBMS(new StringReqEntity("services/ticket", new HashMap<>()), listener);
        awaitEvents(3);
        // With no code field, retCode is 0 and the slot for errorCode stays blank, hence the two
        // spaces before the raw answer.
        assertEquals("error services/ticket 0  {\"services\":[{\"serviceContent\":\"terms\"}]}", events.get(1));

        // HTTP errors keep their status; no server at all is -1
        events.clear();
        // An empty path with action mHome posts to /epgds/ with action and l in the query; no
        // answer is listed for "/epgds/", so the server returns 404.
        RequestManager.postEPGDS(new StringReqEntity("", new HashMap<>()), listener, "mHome", "mHome");
        awaitEvents(3);
        // For HTTP errors, retCode is the status, and both errorCode and errorMsg carry the body
        // "not found".
        assertEquals("error mHome 404 not found not found", events.get(1));
        // The index is 2 because requests is never cleared: the BMS POST and the UDS GET came
        // first.
        assertTrue(requests.get(2), requests.get(2).startsWith("POST /epgds/?action=mHome&l=zh_TW "));

        events.clear();
        // Binding a ServerSocket to port 0 and closing it leaves a local port with nothing
        // listening, so the connection is refused and retCode is -1.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RequestManager.setServer("http://127.0.0.1:" + closedPort);
        RequestManager.postEPGDS(new StringReqEntity("", new HashMap<>()), listener, "mHome", "mHome");
        awaitEvents(3);
        assertTrue(events.get(1), events.get(1).startsWith("error mHome -1 "));
    }

    @Test
    public void tokenExpiryReachesTheListenerAsCode1004() throws Exception {
        answers.put("/bms/user/busi/checkUserToken", "{\"code\":1004,\"mes\":\"token expired\"}");

        RequestManager.postBMS(new StringReqEntity("user/busi/checkUserToken", new HashMap<>()), listener);
        awaitEvents(3);
        // Through RequestManager, a 1004 is an ordinary error carrying the message and the raw
        // answer.
        assertEquals("error user/busi/checkUserToken 1004 token expired {\"code\":1004,\"mes\":\"token expired\"}", events.get(1));

        // BMSHttpCallBack tells expiry apart from other failures
        events.clear();
        BMSHttpCallBack<String> callBack = new BMSHttpCallBack<String>() {
            @Override
            public void onProxySuccess(String data, ResponseExtra extra) {
                events.add("success");
            }

            @Override
            public void onProxyTokenExpired() {
                events.add("expired");
            }

            @Override
            public void onProxyFail(int errorCode, String msg) {
                events.add("fail " + errorCode);
            }
        };
        // Sent through HttpRequest.proxy, so the callback rather than a RequestListener sorts the
        // answer; the body "{}" is posted as JSON to the same path.
        HttpRequest.proxy().method(HttpRequest.POST).url(RequestManager.BMS_ROOT_URL + "user/busi/checkUserToken")
                .bodyContentType(CommonRequest.BodyContentType.JSON).body("{}").callback(callBack).perform();
        awaitEvents(1);
        assertEquals("expired", events.get(0));

        // Replacing the answer for the same path lets the same callback object be checked on a
        // code other than expiry.
        answers.put("/bms/user/busi/checkUserToken", "{\"code\":1003,\"mes\":\"no user\"}");
        HttpRequest.proxy().method(HttpRequest.POST).url(RequestManager.BMS_ROOT_URL + "user/busi/checkUserToken")
                .bodyContentType(CommonRequest.BodyContentType.JSON).body("{}").callback(callBack).perform();
        // events was not cleared, so the second callback is awaited as the second line.
        awaitEvents(2);
        assertEquals("fail 1003", events.get(1));
    }

    @Test
    public void hmvodXmlComesAsJsonKeyedByItsRootOrAsItIs() throws Exception {
        String xml = "<login><result>SUCCESS</result><errorCode>0</errorCode><token>t1</token></login>";
        answers.put("/hmvod/cmLogin.action", xml);
        answers.put("/hmvod/userInfo.action", "<userInfo><tickets>2</tickets></userInfo>");

        // The query inside the entity path reaches the server in the URL; the answer lookup uses
        // only /hmvod/cmLogin.action.
        RequestManager.getHMVODXML(new StringReqEntity("cmLogin.action?mobileno=1&sign=x", new HashMap<>()), listener, "", "cmLogin");
        awaitEvents(3);
        // Cutting off the prefix "success cmLogin " leaves JSON in which the XML's root element
        // "login" is a key whose object holds the child elements as fields.
        JSONObject login = new JSONObject(events.get(1).substring("success cmLogin ".length())).getJSONObject("login");
        assertEquals("SUCCESS", login.getString("result"));
        assertEquals("t1", login.getString("token"));

        events.clear();
        RequestManager.getHmvodXmlOther(new StringReqEntity("userInfo.action?token=t1", new HashMap<>()), listener, "", "userInfo.action");
        awaitEvents(3);
        // getHmvodXmlOther hands the body to requestXmlSuccess unconverted.
        assertEquals("xml userInfo.action <userInfo><tickets>2</tickets></userInfo>", events.get(1));
    }

    @Test
    public void pictureUploadIsMultipartUnderItsPathTag() throws Exception {
        answers.put("/uis/user/login/uploadImg", "{\"code\":200,\"data\":{\"filePath\":\"a1.jpg\"}}");
        // A three-byte temporary file serves as the picture.
        java.io.File picture = java.io.File.createTempFile("icon", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});

        // The entity has no params; the file goes as a multipart upload under /uis/ plus the path,
        // which is also the tag.
        RequestManager.postUSERIcon(picture, new StringReqEntity("user/login/uploadImg", null), listener);
        awaitEvents(3);
        assertEquals("success user/login/uploadImg {\"code\":200,\"data\":{\"filePath\":\"a1.jpg\"}}", events.get(1));
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /uis/user/login/uploadImg "));
        // The multipart part names the temporary file's own name as its filename.
        assertTrue(requests.get(0), requests.get(0).contains("filename=\"" + picture.getName() + "\""));
    }
}
