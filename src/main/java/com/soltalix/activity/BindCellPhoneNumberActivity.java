/*
 * Binds a phone number to a third-party sign-in. onClick reads the phone field first. The country
 * picker works without a number, but both the code request and the submit need one. getCode asks
 * BMS for an SMS code with the sign-in's originalType and originalId. The button posts the number,
 * area code, typed code and sign-in ids to user/tvlogin/login, and a success hands the raw reply
 * to ThirdPartyShareUtil.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.Constant;
import com.soltalix.util.SystemUtil;
import com.soltalix.util.ThirdPartyShareUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A third-party sign-in (extras originalType, originalId) that has no phone number yet: the number
 * gets an SMS code, and logging in with it binds the sign-in to that number's account.
 */
public class BindCellPhoneNumberActivity extends BaseActivity {
    private TextView countryNum;
    private TextView countryName;
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_phone_code);
    }

    @Override
    protected void initView() {
        initActionBar(getResources().getString(R.string.register_68));
        countryNum = findViewById(R.id.countryNum);
        countryName = findViewById(R.id.countryName);
        phoneEdit = findViewById(R.id.phoneEdit);
        codeEdit = findViewById(R.id.et_code);
        ((TextView) findViewById(R.id.button)).setText(R.string.register_80);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.phoneSel).setOnClickListener(this);
        findViewById(R.id.getCode).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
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
        String phone = phoneEdit.getText().toString().trim();
        if (v.getId() == R.id.phoneSel) {
            // Request code 10 ties the picker's answer to onActivityResult below.
            startActivityForResult(new Intent(this, PhoneCountrySelectionActivity.class), 10);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getResources().getString(R.string.register_56));
        } else if (v.getId() == R.id.getCode) {
            // The area code sent is whatever text countryNum currently shows.
            BMSUtils.getSmsCode("1", phone, countryNum.getText().toString(), getIntent().getStringExtra("originalType"),
                    getIntent().getStringExtra("originalId"), new HttpRequest.HttpCallback<String>() {
                        @Override
                        public void onSuccess(String response, ResponseExtra extra) {
                            try {
                                // Only reply code 2011 gives feedback. Any other reply, including
                                // success, shows nothing, and unparsable text is only logged.
                                if (new JSONObject(response).optInt("code") == 2011) {
                                    ToastUtils.showShort(getResources().getString(R.string.repeat_get_code_tip));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else if (v.getId() == R.id.button) {
            // userCode is the typed SMS code. platformCode, spCode and netType are fixed, and mac
            // comes from SystemUtil.
            Map<String, String> params = new HashMap<>();
            params.put("accountId", phone);
            params.put("areaCode", countryNum.getText().toString());
            params.put("userCode", codeEdit.getText().toString().trim());
            params.put("originalType", getIntent().getStringExtra("originalType"));
            params.put("originalId", getIntent().getStringExtra("originalId"));
            params.put("platformCode", Constant.platformCode);
            params.put("spCode", "0002");
            params.put("mac", SystemUtil.getLocalMacAddressFromIp());
            params.put("netType", "3");
            // The answer comes back to this screen's requestSuccess or requestError.
            RequestManager.postBMS(new StringReqEntity("user/tvlogin/login", params), this);
        }
    }

    /**
     * Any success reply is passed on as its raw JSON text; no code field is checked here.
     */
    @Override
    public void requestSuccess(String tag, JSONObject obj) {
        // Saves the session and goes on as a third-party log-in does (HMVOD log-in, success screen).
        ThirdPartyShareUtil.get().thirdPartyLoginSuccess(this, obj.toString(), null, null);
    }

    @Override
    public void requestError(String tag, int code, String msg, String data) {
        // Overrides the base handling, so CommonUtils.requestError does not run and every failure
        // shows the same toast.
        ToastUtils.showShort(getResources().getString(R.string.error_23));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data and leaves the country fields unchanged.
        if (requestCode == 10 && data != null) {
            countryName.setText(data.getStringExtra("countryName"));
            countryNum.setText(data.getStringExtra("countryNumber"));
        }
    }
}
