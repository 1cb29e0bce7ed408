/*
 * Shows the about screen: the layout hooks inflate the about view, look up its text views and fill
 * them from string resources, and onCreate sets the action bar title after the base class has run.
 * Clicks are handled by the base class, and each one is then reported to a click-statistics
 * aspect.
 */
package com.soltalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.statistics.common.item.ClickStatistics;
import com.soltalix.comp.JustifyTextView;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 应用关于界面
 */

public class AboutActivity extends BaseActivity {

    //点击统计切点
    private static final JoinPoint.StaticPart ON_CLICK_PART;

    static {
        // Builds the static join-point description of onClick once, when the class loads, so each
        // click only has to wrap it with the current target and view.
        Factory factory = new Factory("AboutActivity.java", AboutActivity.class);
        ON_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.activity.AboutActivity", "android.view.View", "v", "",
                        "void"), 62);
    }

    private TextView txtVersion;
    private JustifyTextView txtSummary;
    private TextView txtContactType;
    private TextView txtContactTel;
    private TextView txtContactMail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String strTitle = AboutActivity.this.getResources().getString(R.string.about_title);
        initActionBar(strTitle);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        txtVersion = (TextView) findViewById(R.id.txt_version);
        txtSummary = (JustifyTextView) findViewById(R.id.txt_summary);
        txtContactType = (TextView) findViewById(R.id.txt_contact_type);
        txtContactTel = (TextView) findViewById(R.id.txt_contact_tel);
        txtContactMail = (TextView) findViewById(R.id.txt_contact_mail);
    }

    @Override
    protected void initDates() {
        // The version label is the localized prefix followed by a fixed literal, so the displayed
        // version changes only when this string is edited.
        String version = AboutActivity.this.getResources().getString(R.string.about_version) + "V1.0.4";
        txtVersion.setText(version);
        txtSummary.setText(AboutActivity.this.getResources().getString(R.string.about_summary));
        txtContactType.setText(AboutActivity.this.getResources().getString(R.string.about_contact_type));

        // The contact-type text is filled and then hidden, so the view takes no space in the
        // layout but still holds its content.
        txtContactType.setVisibility(View.GONE);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(final View v) {
        JoinPoint point = Factory.makeJP(ON_CLICK_PART, this, this, v);
        try {
            // Reporting in finally records the click even when the base handler throws.
            super.onClick(v);
        } finally {
            ClickStatistics.aspectOf().click(point);
        }
    }
    
}
