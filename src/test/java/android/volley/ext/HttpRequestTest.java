/*
 * Tests HttpRequest against a local HttpServer that echoes each request. The tests check that GET
 * and JSON POST requests reach the server as expected, and that answers, HTTP errors and refused
 * connections all reach the callback on the main thread. Each test starts a new server on a free
 * port, sends a request and waits for exactly one recorded answer.
 */
package android.volley.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.volley.toolbox.CommonRequest;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer server;
    private String root;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and root is built from the port that was
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes what it got; /missing answers 404 with a body
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            // The echo reads "METHOD URI Content-Type body". A GET has no Content-Type, so it
            // prints "null", and an empty body leaves a trailing space.
            String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + type + " " + body;
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // Both status codes carry the echo as their body, so the failing call's message can be
            // compared too.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        root = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private HttpRequest.HttpCallback<String> recorder() {
        return new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra extra) {
                // Callbacks must arrive on the main looper; an assertion failure thrown here comes
                // up while awaitAnswer idles the looper.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                answers.add("ok " + extra.getCode() + " " + response);
            }

            @Override
            public void onFail(int code, String msg) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                answers.add("fail " + code + " " + msg);
            }
        };
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds, and idles the main looper on each
     * turn so callbacks posted to it can run.
     */
    private String awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one answer is allowed, so a second callback for the same request fails the test.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void getDeliversTheBodyOnTheMainThread() throws Exception {
        HttpRequest.instance().get(root + "/a?x=1", recorder());
        assertEquals("ok 200 GET /a?x=1 null ", awaitAnswer());
    }

    @Test
    public void postSendsTheJsonBody() throws Exception {
        // The expected echo shows that method 1 goes out as POST and that the JSON content type
        // adds a UTF-8 charset.
        HttpRequest.proxy().method(1).url(root + "/order/create")
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .body("{\"a\":\"b\"}").callback(recorder()).perform();
        assertEquals("ok 200 POST /order/create application/json; charset=utf-8 {\"a\":\"b\"}", awaitAnswer());
    }

    @Test
    public void httpErrorAndNoServerReachOnFail() throws Exception {
        // With no method set the request goes out as GET; the 404 reaches onFail with the code,
        // and the response body becomes the message.
        HttpRequest.proxy().url(root + "/missing").callback(recorder()).perform();
        assertEquals("fail 404 GET /missing null ", awaitAnswer());
        answers.clear();
        int freePort;
        // Binding and then closing a socket leaves a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            freePort = socket.getLocalPort();
        }
        HttpRequest.instance().get("http://127.0.0.1:" + freePort + "/gone", recorder());
        // A request that never gets an HTTP answer fails with code -1; the message varies, so only
        // the prefix is checked.
        assertTrue(awaitAnswer().startsWith("fail -1 "));
    }
}
