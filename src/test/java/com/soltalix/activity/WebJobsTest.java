/*
 * Starts WebActivity on a page the test server serves and finds its WebView by walking the
 * window's views. Robolectric's WebView runs no page script, so the test reads the page's HTML
 * itself and passes the text of its prompt('...') call to the WebChromeClient's onJsPrompt, as a
 * WebView would. The bridge's answer is read back as the last JavaScript the activity evaluated.
 * The same client then gets a login bridge call and a prompt that is no bridge call. result()
 * builds the JsPromptResult that each onJsPrompt call needs.
 */
package com.soltalix.activity;

import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.soltalix.Jobs;
import com.soltalix.TestApp;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** J20: an H5 page in WebActivity asks the app through its cmhk://epg bridge and gets the answer back. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Test
    public void aPageAsksWhetherTheUserIsSignedIn() throws Exception {
        String url = TestApp.server.baseUrl() + "/web/event.html";
        WebActivity web = Jobs.start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("type", "1"));
        WebView view = findWebView(web.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(view);
        // The activity must have loaded exactly the URL passed in the "url" extra.
        assertEquals(url, shadow.getLastLoadedUrl());
        // Robolectric runs no script: ask as the page's script does.
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The group captures the single-quoted argument of the first prompt('...') in the page;
        // the capture stops at the first quote it meets.
        Matcher prompt = Pattern.compile("prompt\\('([^']+)'\\)").matcher(html);
        // The page HTML is the failure message, so a page without a prompt shows what was served.
        assertTrue(html, prompt.find());
        // A true return means the client handled the prompt itself, so WebView shows no dialog.
        assertTrue(shadow.getWebChromeClient().onJsPrompt(view, url, prompt.group(1), "", result()));
        // The answer comes back through evaluateJavascript after the prompt returns, so the test
        // polls for it.
        waitFor(() -> shadow.getLastEvaluatedJavascript() != null);
        String answer = shadow.getLastEvaluatedJavascript();
        // No one is logged in here, so the reply is a call to onLogin with a JSON argument whose
        // isLogin is the string "false".
        assertTrue(answer, answer.startsWith("onLogin(") && answer.contains("\"isLogin\":\"false\""));
        // A guest asked to log in is sent to the log-in screen.
        shadow.getWebChromeClient().onJsPrompt(view, url, "cmhk://epg/login?return=onUser", "", result());
        // This path opens the log-in screen with the type extra "14".
        assertEquals("14", Jobs.nextStarted(LoginActivity.class).getStringExtra("type"));
        // A prompt that is no bridge call is refused.
        assertFalse(shadow.getWebChromeClient().onJsPrompt(view, url, "hello", "", result()));
    }

    /** A prompt result as WebView hands it over, with a receiver that takes the page's answer. */
    private static JsPromptResult result() throws Exception {
        // ResultReceiver is a hidden nested interface, so it is looked up by name. A Proxy whose
        // handler returns null for every method implements it, which means confirm or cancel on
        // the result has no effect.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (proxy, method, args) -> null);
        // The constructor is not public, so it must be made accessible before newInstance.
        Constructor<JsPromptResult> make = JsPromptResult.class.getDeclaredConstructor(receiver);
        make.setAccessible(true);
        return make.newInstance(done);
    }

    /**
     * Searches depth-first, checking the root before its children, and returns the first WebView
     * it reaches or null if the subtree has none.
     */
    private static WebView findWebView(android.view.View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
