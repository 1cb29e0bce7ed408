/*
 * Fills its message with the email extra in initView. The button is the only view given a click
 * listener; it opens the verify screen with the same email and closes this one.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import hk.renrofen.an.R;

/**
 * The e-mail code was sent (extra email); the button goes on to entering it (AccountVerifyActivity
 * type "2").
 */
public class ChangeEmailSucceedActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_change_email_succeed);
    }

    @Override
    protected void initView() {
        initActionBar(getResources().getString(R.string.register_105));
        ((TextView) findViewById(R.id.successText)).setText(getString(R.string.account_email_sent, getIntent().getStringExtra("email")));
        TextView button = findViewById(R.id.button);
        button.setText(R.string.account_enter_code);
        button.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(this, AccountVerifyActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("email", getIntent().getStringExtra("email"));
        startActivity(intent);
        // Finishing removes this screen from the back stack, so back from the verify screen skips
        // it.
        finish();
    }
}
