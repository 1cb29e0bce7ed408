/*
 * Takes a new password twice and posts its MD5 hash with the accountId and userCode extras, to
 * register for type "1" or resetPass for any other type. After a successful register,
 * requestSuccess stores the returned session fields in preferences. After either request succeeds,
 * it opens LoginSuccessActivity and closes this page. Errors are left to the inherited handler.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.MD5;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.SystemUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Password entry after the SMS code was checked: type "1" registers the number (accountId = area
 * code + number, userCode), type "6" sets a new password for it.
 */
public class SetPwdActivity extends LoginBaseActivity {
    private EditText pwdEdit;
    private EditText pwdEdit2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.ToolbarTitle)).setText(R.string.account_set_pwd);
        pwdEdit = findViewById(R.id.pwdEdit);
        pwdEdit2 = findViewById(R.id.pwdEdit2);
        pwdEdit.setFilters(new InputFilter[]{filter_space});
        pwdEdit2.setFilters(new InputFilter[]{filter_space});
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdEdit.getText().toString().trim();
                // Checked after trimming: "abc12" is rejected, and so is "  abc12  ".
                if (pwd.length() < 6) {
                    ToastUtils.showShort(getResources().getString(R.string.account_pwd_short));
                } else if (!pwd.equals(pwdEdit2.getText().toString().trim())) {
                    ToastUtils.showShort(getResources().getString(R.string.account_pwd_differ));
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("accountId", getIntent().getStringExtra("accountId"));
                    params.put("userCode", getIntent().getStringExtra("userCode"));
                    // Only the hash is sent.
                    params.put("userPass", MD5.Md5Encode(pwd));
                    params.put("platformCode", Constant.platformCode);
                    params.put("spCode", "0002");
                    params.put("mac", SystemUtil.getLocalMacAddressFromIp());
                    params.put("netType", "3");
                    // Any type other than "1" resets the password; requestSuccess tells the two
                    // apart by this path.
                    RequestManager.postBMS(new StringReqEntity(TextUtils.equals("1", type) ? "user/login/register" : "user/login/resetPass", params), SetPwdActivity.this);
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_set_pwd);
    }

    @Override
    public void requestSuccess(String tag, JSONObject obj) {
        if (TextUtils.equals("user/login/register", tag)) {
            // A new account is logged in at once, as after an SMS log-in.
            JSONObject data = obj.optJSONObject("data");
            JSONArray langs = data.optJSONArray("langs");
            // Only the first language entry is used; with no langs array, or an empty one, address
            // and name keep their old values.
            JSONObject lang = langs == null ? null : langs.optJSONObject(0);
            if (lang != null) {
                PreferencesUtil.saveString("address", lang.optString("address"));
                PreferencesUtil.saveString("name", lang.optString("name"));
            }
            PreferencesUtil.saveString("localz", data.optString("localz"));
            PreferencesUtil.saveString("userId", data.optString("userId"));
            PreferencesUtil.saveString("accountId", data.optString("accountId"));
            PreferencesUtil.saveString("userToken", data.optString("userToken"));
            // The stored image is imgPrefix and image joined into one string.
            PreferencesUtil.saveString("image", data.optString("imgPrefix") + data.optString("image"));
            PreferencesUtil.saveString("email", data.optString("email"));
        }
        // Reached for both register and resetPass.
        Intent intent = new Intent(this, LoginSuccessActivity.class);
        // The type is passed on normalised: "1" stays "1", anything else becomes "6".
        intent.putExtra("type", TextUtils.equals("1", type) ? "1" : "6");
        // directBack is passed through and defaults to false.
        intent.putExtra("directBack", getIntent().getBooleanExtra("directBack", false));
        startActivity(intent);
        finish();
    }
}
