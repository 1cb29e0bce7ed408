/*
 * Shows Instagram's authorisation page from the "url" extra in a WebView built in code and watches
 * its navigations for the REDIRECT prefix. Three events end the activity through back: the first
 * redirect, a main-frame load error, or the back key. back always returns RESULT_CODE_INS with a
 * ThirdPartyOauthBean of platform "3". OauthResult is true only when the redirect carried a
 * non-empty code parameter.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltalix.bean.ThirdPartyOauthBean;
import com.soltalix.util.ThirdPartyShareUtil;

import hk.renrofen.an.R;

/**
 * Instagram's authorisation page (extra url). Its redirect carries the code; the outcome goes
 * back as RESULT_CODE_INS with OauthResult and the ThirdPartyOauthBean.
 */
public class InstagramOauthWebActivity extends BaseActivity {
    /**
     * Matched as a prefix, so the redirect still counts when a query string follows it.
     */
    private static final String REDIRECT = "https://oauth.example/redirect/back";
    private WebView webView;

    @Override
    protected void initLayout() {
        // The WebView is created here rather than from a layout, so initView can configure the
        // same instance.
        webView = new WebView(this);
        setContentView(webView);
    }

    @Override
    protected void initView() {
        initActionBar(getResources().getString(R.string.register_10));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(REDIRECT)) {
                    // Any other URL loads normally inside the WebView.
                    return false;
                }
                // A redirect ending in "?code=abc" hands back "abc"; without a code parameter this
                // passes null, and OauthResult becomes false.
                back(Uri.parse(url).getQueryParameter("code"));
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed sub-resources are ignored; only a failed page load cancels the flow.
                if (request.isForMainFrame()) {
                    back(null);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void back(String code) {
        ThirdPartyOauthBean bean = new ThirdPartyOauthBean();
        bean.setPlatformType("3");
        // The authorisation code itself travels in the accessToken field.
        bean.setAccessToken(code);
        Intent intent = new Intent();
        intent.putExtra("OauthResult", code != null && !code.isEmpty());
        intent.putExtra("ThirdPartyOauthBean", bean);
        setResult(ThirdPartyShareUtil.RESULT_CODE_INS, intent);
        finish();
    }

    @Override
    public boolean onBack() {
        back(null);
        return true;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDates() {

    }
}
