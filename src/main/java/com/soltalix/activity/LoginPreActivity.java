/*
 * Entry screen shown before login. Its single button opens LoginActivity with the "type" extra set
 * to "4". super.onCreate calls initLayout first, so the layout is in place when initView looks up
 * the button. The click is reported to ClickStatistics in a finally block, so it is counted even
 * if starting the activity throws. This screen is not finished, so pressing back from the login
 * screen returns here.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.statistics.common.item.ClickStatistics;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LoginPreActivity extends LoginBaseActivity {

    private TextView loginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login_pre);
    }

    private void initView() {
        loginView = (TextView) findViewById(R.id.loginView);
        loginView.setOnClickListener(new View.OnClickListener() {
            // Static part of the onClick join point reported to the click statistics
            private final Factory factory = new Factory("LoginPreActivity.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", getClass().getName(),
                            "android.view.View", "view", "", "void"), 29);

            @Override
            public void onClick(View view) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, view);
                try {
                    Intent intent = new Intent(LoginPreActivity.this, LoginActivity.class);
                    // "4" is the value LoginBaseActivity.onCreate reads back into its type field
                    // on the next screen.
                    intent.putExtra("type", "4");
                    startActivity(intent);
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
    }
}
