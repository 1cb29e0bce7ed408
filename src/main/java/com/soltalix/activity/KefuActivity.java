/*
 * Collects a feedback message and a contact entry, checks that neither is empty, and sends them by
 * mail through MailUtil. Layout, view lookup and listener setup run through the BaseActivity
 * hooks. A click on the submit button reaches performSubmit, which formats the mail body with
 * prepareMainContent. The mail callback then either closes the screen or reports a failure. Every
 * click is also reported to ClickStatistics as an AspectJ join point.
 */
package com.soltalix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.statistics.common.item.ClickStatistics;
import com.soltalix.util.MailUtil;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class KefuActivity extends BaseActivity {
    // Static part of the onClick join point reported to the click statistics
    private static final JoinPoint.StaticPart ON_CLICK_PART;
    private EditText contaceMsg;
    private EditText contaceType;
    private Button submit;

    static {
        Factory factory = new Factory("KefuActivity.java", KefuActivity.class);
        ON_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.activity.KefuActivity", "android.view.View", "v", "",
                        "void"), 59);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(getResources().getString(R.string.kefu_title));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_kefu);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initView() {
        contaceMsg =  findViewById(R.id.contact_msg);
        contaceType = findViewById(R.id.contact_type);
        submit = findViewById(R.id.submit);
    }

    @Override
    protected void initListener() {
        submit.setOnClickListener(this);
    }

    @Override
    protected void initDates() {
    }

    @Override
    public void onClick(View v) {
        // The join point is built before the handler runs. It is reported in the finally block, so
        // the click is counted even if validation or sending throws.
        JoinPoint point = Factory.makeJP(ON_CLICK_PART, this, this, v);
        try {
            super.onClick(v);
            if (v.getId() == R.id.submit) {
                performSubmit(contaceMsg.getText().toString(), contaceType.getText().toString());
            }
        } finally {
            ClickStatistics.aspectOf().click(point);
        }
    }

    /**
     * 開始反饋
     */
    private void performSubmit(String msg, String type) {
        // The message is checked before the contact entry, so when both are empty only the message
        // hint is shown.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(getResources().getString(R.string.kefu_msg_hint));
            return;
        }
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showShort(getResources().getString(R.string.kefu_msg2_hint));
            return;
        }
        // Disabling submit stops repeated sends while a mail is pending. Both outcomes of the
        // callback enable it again.
        submit.setEnabled(false);
        MailUtil.send("NewTV小屏客戶意見反饋", prepareMainContent(msg, type), new MailUtil.OnSendListener() {
            @Override
            public void onSend(boolean success) {
                submit.setEnabled(true);
                if (success) {
                    // The activity finishes before the toast is shown; the toast still appears
                    // because it is built from the activity's resources.
                    KefuActivity.this.finish();
                    ToastUtils.showShort(getResources().getString(R.string.kefu_submit_success));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.kefu_submit_fail));
                }
            }
        });
    }

    /**
     * Joins the fields with HTML line breaks and adds the stored "accountId" preference. For
     * example, msg "slow" and type "qq1" give the labels with "slow", "qq1" and the account id,
     * separated by two <br> tags.
     */
    private String prepareMainContent(String msg, String type) {
        StringBuilder builder = new StringBuilder();
        builder.append("建議意見：").append(msg)
                .append("<br>").append("聯繫方式：").append(type)
                .append("<br>").append("手機號碼：").append(PreferencesUtil.getString("accountId"));
        return builder.toString();
    }
}
