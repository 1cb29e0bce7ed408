package com.soltalix.activity;

import com.soltalix.util.Constant;

/**
 * The user agreement named in the register screen's title line: the terms of service page.
 */
public class UserXyActivity extends WebActivity {

    @Override
    protected void initView() {
        getIntent().putExtra("url", Constant.TERMS_OF_SERVICE_URL).putExtra("type", "3");
        super.initView();
    }
}
