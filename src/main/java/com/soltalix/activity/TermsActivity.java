package com.soltalix.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import hk.renrofen.an.R;

/** The terms of service of a product, as the product carries them (extra "TermContent", may be HTML). */
public class TermsActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_xy);
    }

    @Override
    protected void initView() {
        String content = getIntent().getStringExtra("TermContent");
        ((TextView) findViewById(R.id.textview)).setText(content == null ? "" : Html.fromHtml(content));
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initDates() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(getString(R.string.order_tips8));
    }
}
