/*
 * Collects a phone number for three flows chosen by the inherited type. Type "7" locks the field
 * to the stored number and asks for an SMS code directly. Types "6" and "3" first call checkTel
 * with the area code and number joined, and read the outcome in opposite ways. For "6", success
 * means the number is registered and leads to getCode. For "3", an error means the number is free
 * and leads to getCode. A successful getCode opens VCodeActivity with the type, number, area code
 * and old number, then closes this page. The country picker (request 10) fills the area code and
 * country name.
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
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Phone number entry. Type "6": forgotten password (the number must be registered). Type "7": the
 * stored number gets a code before it is changed (VCodeActivity type 7). Type "3": the new number
 * (it must be free), with the extra oldTel.
 */
public class SetPhoneActivity extends LoginBaseActivity {
    /**
     * Area code text such as "+852"; it is joined to the number for checkTel and sent on its own
     * for getCode.
     */
    private TextView countryNum;
    private TextView countryName;
    private EditText phoneEdit;
    /**
     * Only passed on to VCodeActivity, and only for types other than "7".
     */
    private String oldTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldTel = getIntent().getStringExtra("oldTel");
        TextView title = findViewById(R.id.ToolbarTitle);
        countryNum = findViewById(R.id.countryNum);
        countryName = findViewById(R.id.countryName);
        phoneEdit = findViewById(R.id.phoneEdit);
        phoneEdit.setFilters(new InputFilter[]{filter_space});
        if (TextUtils.equals("7", type)) {
            title.setText(R.string.register_84);
            // The stored accountId starts with the area code digits; the field shows the local number.
            String area = PreferencesUtil.getString("areaCode").replace("+", "");
            String tel = PreferencesUtil.getString("accountId");
            countryNum.setText("+" + area);
            // With area "852" and accountId "85291234567" (11 > 3 + 6 characters), "91234567" is
            // shown. "91234567" does not start with 852 and is shown whole. "8521234" (7 ≤ 9) also
            // stays whole, because the length check keeps short numbers that merely begin with the
            // area digits.
            phoneEdit.setText(tel.startsWith(area) && tel.length() > area.length() + 6 ? tel.substring(area.length()) : tel);
            // Read-only, so getCode always sends the number taken from preferences.
            phoneEdit.setEnabled(false);
        } else {
            title.setText(TextUtils.equals("3", type) ? R.string.account_new_phone : R.string.register_29);
            findViewById(R.id.phoneSel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SetPhoneActivity.this, PhoneCountrySelectionActivity.class);
                    intent.putExtra("activityName", "SetPhoneActivity");
                    // Request code 10 is matched in onActivityResult.
                    startActivityForResult(intent, 10);
                }
            });
        }
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty after trimming shows register_56 and sends nothing.
                if (TextUtils.isEmpty(phone())) {
                    ToastUtils.showShort(getResources().getString(R.string.register_56));
                } else if (TextUtils.equals("7", type)) {
                    getCode();
                } else {
                    Map<String, String> params = new HashMap<>();
                    // Area text and number are joined, e.g. "+852" and "91234567" give
                    // "+85291234567".
                    params.put("accountId", countryNum.getText().toString() + phone());
                    RequestManager.postBMS(new StringReqEntity("user/login/checkTel", params), SetPhoneActivity.this);
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_set_phone);
    }

    private String phone() {
        return phoneEdit.getText().toString().trim();
    }

    private void getCode() {
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", countryNum.getText().toString());
        // Unlike checkTel, getCode takes the number without the area code, which goes separately.
        params.put("accountId", phone());
        params.put("platformCode", Constant.platformCode);
        params.put("mode", "NEWTV_APP");
        RequestManager.postBMS(new StringReqEntity("user/login/getCode", params), this);
    }

    @Override
    public void requestSuccess(String tag, JSONObject obj) {
        if (TextUtils.equals("user/login/checkTel", tag)) {
            // Registered: a password can be reset, a new number must be free.
            if (TextUtils.equals("6", type)) {
                getCode();
            } else {
                // Type "3" with a registered number: the register_46 toast is shown and no code is
                // sent.
                ToastUtils.showShort(getResources().getString(R.string.register_46));
            }
        } else if (TextUtils.equals("user/login/getCode", tag)) {
            Intent intent = new Intent(this, VCodeActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("accountId", phone());
            intent.putExtra("userTel", phone());
            // For type "7" the number being confirmed is itself the old number.
            intent.putExtra("oldTel", TextUtils.equals("7", type) ? phone() : oldTel);
            intent.putExtra("areaCode", countryNum.getText().toString());
            startActivity(intent);
            // Finishing here means backing out of VCodeActivity skips this page.
            finish();
        }
    }

    @Override
    public void requestError(String tag, int code, String msg, String data) {
        // Any checkTel error counts as "not registered": it blocks a reset and lets a new number
        // proceed.
        if (TextUtils.equals("user/login/checkTel", tag)) {
            if (TextUtils.equals("6", type)) {
                ToastUtils.showShort(getResources().getString(R.string.register_61));
            } else {
                getCode();
            }
        } else if (TextUtils.equals("user/login/getCode", tag) && code == 2011) {
            ToastUtils.showShort(getResources().getString(R.string.repeat_get_code_tip));
        } else {
            super.requestError(tag, code, msg, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker with no data leaves the previous country and area code.
        if (requestCode == 10 && data != null) {
            countryName.setText(data.getStringExtra("countryName"));
            countryNum.setText(data.getStringExtra("countryNumber"));
        }
    }
}
