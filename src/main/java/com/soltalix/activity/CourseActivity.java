/*
 * Shows a web page whose address and action bar title come from the "url" and "title" intent
 * extras, reusing BaseWebActivity's web view setup.
 */
package com.soltalix.activity;

import android.widget.FrameLayout;

import com.soltalix.activity.web.BaseWebActivity;

import hk.renrofen.an.R;

public class CourseActivity extends BaseWebActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_course);
    }

    @Override
    protected void initView() {
        initActionBar(getIntent().getStringExtra("title"));
        // mUrl and webView are assigned before super.initView so the base class sees them when it
        // runs.
        mUrl = getIntent().getStringExtra("url");
        webView = (FrameLayout) findViewById(com.umeng.R.id.webView);
        super.initView();
        // A wide viewport with overview mode lays the page out at its declared viewport width and
        // zooms out to fit the screen.
        mAgentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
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
