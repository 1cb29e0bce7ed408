/*
 * Opens a page in the base web activity. The "type" extra picks the action-bar title from "1" to
 * "4", with a blank title for any other value. The "url" extra is stored in mUrl, and the
 * R.id.webView container is looked up, before super.initView() runs.
 */
package com.soltalix.activity;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.soltalix.activity.web.BaseWebActivity;

import hk.renrofen.an.R;

public class WebActivity extends BaseWebActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_course);
    }


    @Override
    protected void initView() {

        String type = getIntent().getStringExtra("type");
        // A missing or unknown type falls through to an empty title.
        if (TextUtils.equals("1", type)) {
            initActionBar(getResources().getString(R.string.huodong));
        } else if (TextUtils.equals("2", type)) {
            initActionBar(getResources().getString(R.string.hmvod_19));
        } else if (TextUtils.equals("3", type)) {
            initActionBar(getResources().getString(R.string.login_servic_title));
        } else if (TextUtils.equals("4", type)) {
            initActionBar(getResources().getString(R.string.login_privacy_policy));
        } else {
            initActionBar("");
        }

        mUrl = getIntent().getStringExtra("url");

        webView = (FrameLayout) findViewById(R.id.webView);
        super.initView();
    }

    @Override
    protected void initDates() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }
}
