/*
 * Asks the server to send a verification code to an email address the user enters, then opens
 * ChangeEmailSucceedActivity with that address. The prompt text depends on whether an email is
 * already stored. The button checks the address before checkNBack posts the request, and the reply
 * is handled in requestSuccess or requestError.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.MailUtil;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.PreventDoubleClickUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangeAccountIdActivity extends BaseActivity
{

    private EditText edittv;
    private TextView text;
    private Button   accountIdCode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView tv = findViewById(R.id.ToolbarTitle);
        tv.setText(getResources().getString(R.string.register_105));
        text = findViewById(R.id.text);
        // An empty stored "email" selects the first-address prompt; otherwise the change prompt is
        // shown.
        if (TextUtils.isEmpty(PreferencesUtil.getString("email")))
        {
            text.setText(getResources().getString(R.string.register_91));
        }
        else
        {
            text.setText(getResources().getString(R.string.register_106));
        }
    }

    private void checkNBack()
    {
        // The address is read from the field when the request is sent, and read again from the
        // field when the reply arrives.
        String email = String.valueOf(edittv.getText());
        HashMap<String, String> map = new HashMap<>();
        map.put("platformCode", Constant.platformCode);
        map.put("email", email);
        map.put("userId", PreferencesUtil.getString("userId"));
        map.put("userToken", PreferencesUtil.getString("userToken"));
        map.put("lang", PreferencesUtil.getString("LANG"));
        RequestManager.postBMS(new StringReqEntity("user/login/getEmailCode", map), this);
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_change_account_id);
    }

    @Override
    protected void initView()
    {

        edittv = (EditText) this.findViewById(R.id.change_accountid_edittv);
        accountIdCode = (Button) this.findViewById(R.id.accountIdCode);
        accountIdCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are dropped by the guard, and an address that fails
                // MailUtil.isEmail only shows a tip, with nothing sent.
                if (PreventDoubleClickUtil.noDoubleClick()) {
                    if (!MailUtil.isEmail(String.valueOf(edittv.getText()))) {
                        ToastUtils.showShort(getResources().getString(R.string.kefu_mail_check_tip));
                        return;
                    }
                    checkNBack();
                }
            }
        });
    }

    @Override
    protected void initDates()
    {

    }

    @Override
    public void requestSuccess(String json, JSONObject jb)
    {
        super.requestSuccess(json, jb);
        // The code sent to the address is entered next, for a first address as for a change.
        // Any other code shows no message.
        if (200 == jb.optInt("code"))
        {
            Intent intent =
                    new Intent(this, ChangeEmailSucceedActivity.class);
            intent.putExtra("email", String.valueOf(edittv.getText()));
            this.startActivity(intent);
        }
        // The screen closes whatever code comes back, so a refused request also returns the user
        // to the previous screen.
        finish();
    }

    @Override
    protected void initAdapter()
    {

    }

    @Override
    protected void initListener()
    {

    }

    @Override
    public void requestError(String json, int code, String msg, String detail)
    {
        super.requestError(json, code, msg, detail);
        // Shows a fixed toast; finish() is not called here, unlike in requestSuccess.
        ToastUtils.showShort("请求失败");
    }
}
