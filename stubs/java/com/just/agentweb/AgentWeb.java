// Stand-in for AgentWeb: AgentWeb (a WebView added to a parent, with a progress line, the page's chrome client and in-WebView navigation).
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity mActivity;
    private WebView mWebView;
    private ViewGroup mParent;
    private ProgressBar mIndicator;
    private WebChromeClient mWebChromeClient;
    private boolean mInterceptUnknownUrl;

    private AgentWeb(Activity activity) {
        mActivity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        mParent = parent;
        mWebView = new WebView(mActivity);
        parent.addView(mWebView, layoutParams);
        return this;
    }

    public AgentWeb useDefaultIndicator() {
        mIndicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
        mParent.addView(mIndicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return this;
    }

    // The strict check drops JavaScript bridges that only Android 4.1 and older expose; there are none to drop here.
    public AgentWeb setSecurityType(SecurityType type) {
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient webChromeClient) {
        mWebChromeClient = webChromeClient;
        return this;
    }

    public AgentWeb interceptUnkownUrl() {
        mInterceptUnknownUrl = true;
        return this;
    }

    /**
     * Only the chrome and view clients are installed here; the library also applies its default
     * WebSettings, such as turning on JavaScript, which stay at WebView defaults in this stub.
     */
    public AgentWeb createAgentWeb() {
        WebChromeClient chromeClient = mWebChromeClient == null ? new WebChromeClient() : mWebChromeClient;
        chromeClient.mIndicator = mIndicator;
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                // Without interceptUnkownUrl, a non-web scheme is left to the WebView itself here,
                // while the library tries to hand it to another app.
                return mInterceptUnknownUrl && !"http".equals(scheme) && !"https".equals(scheme);
            }
        });
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return this;
    }

    public AgentWeb getAgentWebSettings() {
        return this;
    }

    public WebSettings getWebSettings() {
        return mWebView.getSettings();
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return mWebView;
    }
}
