/*
 * Checks that L.upload sends the device MAC and the contents of the log file to the configured URL
 * template and reports success. A local HttpServer records the raw query of each /log request and
 * answers 200 with no body.
 */
package com.lanmerel.tv.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltalix.TestApp;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadSendsTheMacAndTheLogFile() throws Exception {
        // poll returns null if no request arrives within 10 seconds, and the test then fails at
        // split.
        BlockingQueue<String> queries = new ArrayBlockingQueue<>(2);
        BlockingQueue<Boolean> answers = new ArrayBlockingQueue<>(2);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            TestApp.clearLog(); // App has set L up with its own upload address
            // The template's two %s are filled with the MAC and the URL-encoded log text, in that
            // order.
            L.init("http://127.0.0.1:" + server.getAddress().getPort() + "/log?mac=%s&log=%s",
                    folder.getRoot().getPath(), "app.log", 0);
            L.i("Pay", "order 42 paid");
            L.upload(answers::add);

            String[] params = queries.poll(10, TimeUnit.SECONDS).split("&");
            assertEquals("mac=" + Mac.get(), params[0]);
            String log = URLDecoder.decode(params[1].substring("log=".length()), StandardCharsets.UTF_8.name());
            // The line is written as "I/Pay: order 42 paid" at the end of the log, after any
            // earlier lines.
            assertTrue(log, log.endsWith("I/Pay: order 42 paid"));
            // upload reports true to its callback once the server has answered 200.
            assertTrue(answers.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
