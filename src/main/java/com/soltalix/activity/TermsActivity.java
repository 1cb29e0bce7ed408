/*
 * Shows the text of the "TermContent" extra under a fixed title; a missing extra leaves the text
 * view empty.
 */
package com.soltalix.activity;

import android.os.Bundle;
import android.widget.TextView;

import hk.renrofen.an.R;

/**
 * Terms of the product chosen for purchase (extra "TermContent"; none: an empty page).
 */
public class TermsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the fixed terms string, whatever the content.
        initActionBar(getResources().getString(R.string.login_servic_title));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_terms);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.termContent)).setText(getIntent().getStringExtra("TermContent"));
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
}
