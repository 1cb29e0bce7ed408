/*
 * Confirms a third-party unbinding with an SMS code sent to the logged-in account's phone, then
 * performs it. Both buttons share onClick. getCode requests a code for the stored area code and
 * accountId, and the main button sends the typed code to checkCode. Only a successful checkCode
 * leads to invokeDeleteOauthProceed. Its success copies the returned originalType and originalId
 * into the cached "UserInfoData" record. Both its success and its failure end through back with
 * result 1000. A wrong code or a repeated code request only shows a toast, and the page stays
 * open.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.volley.ext.ResponseExtra;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmerel.tv.framework.cache.DiskCacheHelper;
import com.soltalix.bean.ChangeThirdPartyBindStatusBean;
import com.soltalix.bean.UserInfoBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.Constant;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ThirdPartyShareUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import lanmerel.tv.json.JSON;

/**
 * Unbinding a third-party account (extras platformType, platformId) asks for an SMS code sent to
 * the account's phone first. The outcome goes back as result 1000 with unbindSuccess and
 * unbindPlatformType.
 */
public class UnbindVerifyTelActivity extends BaseActivity {
    private EditText codeEdit;
    /**
     * Read once in initView; used both for the delete call and in the result.
     */
    private String platformType;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_phone_code);
    }

    @Override
    protected void initView() {
        initActionBar(getResources().getString(R.string.register_84));
        platformType = getIntent().getStringExtra("platformType");
        codeEdit = findViewById(R.id.et_code);
        ((TextView) findViewById(R.id.countryNum)).setText("+" + PreferencesUtil.getString("areaCode").replace("+", ""));
        EditText phoneEdit = findViewById(R.id.phoneEdit);
        phoneEdit.setText(PreferencesUtil.getString("accountId"));
        // Read-only; both requests take the number from preferences, not from this field.
        phoneEdit.setEnabled(false);
        ((TextView) findViewById(R.id.button)).setText(R.string.register_81);
    }

    @Override
    protected void initListener() {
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
        // Built fresh for each click; areaCode is sent exactly as stored, without the display
        // normalisation.
        Map<String, String> map = new HashMap<>();
        map.put("platformCode", Constant.platformCode);
        map.put("areaCode", PreferencesUtil.getString("areaCode"));
        map.put("accountId", PreferencesUtil.getString("accountId"));
        if (v.getId() == R.id.getCode) {
            map.put("mode", "NEWTV_APP");
            RequestManager.postBMS(new StringReqEntity("user/login/getCode", map), this);
        } else if (v.getId() == R.id.button && !TextUtils.isEmpty(codeEdit.getText())) {
            map.put("userCode", codeEdit.getText().toString().trim());
            RequestManager.postBMS(new StringReqEntity("user/login/checkCode", map), this);
        }
    }

    @Override
    public void requestSuccess(String tag, JSONObject obj) {
        // A getCode success only means the code was sent, so nothing follows.
        if (!TextUtils.equals("user/login/checkCode", tag)) {
            return;
        }
        // The user id and token from preferences identify the account whose binding is removed.
        ThirdPartyShareUtil.get().invokeDeleteOauthProceed(this, 0, platformType, getIntent().getStringExtra("platformId"),
                PreferencesUtil.getString("userId"), PreferencesUtil.getString("userToken"), new ThirdPartyShareUtil.OnHttpRequestListener() {
                    @Override
                    public void onRequestSuccess(String response, ResponseExtra extra) {
                        // The cached account record keeps the bindings the server now reports.
                        ChangeThirdPartyBindStatusBean bean = JSON.fromJson(response, ChangeThirdPartyBindStatusBean.class);
                        UserInfoBean.DataBean data = DiskCacheHelper.get().getAsSerializable("UserInfoData");
                        // The cache is updated only when both the cached record and the response
                        // data exist; success is reported either way.
                        if (data != null && bean != null && bean.getData() != null) {
                            data.setOriginalType(bean.getData().getOriginalType());
                            data.setOriginalId(bean.getData().getOriginalId());
                            DiskCacheHelper.get().put("UserInfoData", data);
                        }
                        back(true);
                    }

                    @Override
                    public void onRequestFail(int code, String failMessage) {
                        // A failed unbinding still closes the page, with unbindSuccess false.
                        back(false);
                    }
                });
    }

    @Override
    public void requestError(String tag, int code, String msg, String data) {
        // Code 2011 gets its own toast; other getCode errors go to the inherited handler.
        if (TextUtils.equals("user/login/getCode", tag) && code == 2011) {
            ToastUtils.showShort(getResources().getString(R.string.repeat_get_code_tip));
        } else if (TextUtils.equals("user/login/checkCode", tag)) {
            // Any checkCode error is shown as error_23, and the user can try again.
            ToastUtils.showShort(getResources().getString(R.string.error_23));
        } else {
            super.requestError(tag, code, msg, data);
        }
    }

    private void back(boolean unbindSuccess) {
        Intent intent = new Intent();
        intent.putExtra("unbindSuccess", unbindSuccess);
        intent.putExtra("unbindPlatformType", platformType);
        // The same code 1000 is used for success and failure; the caller reads unbindSuccess to
        // tell them apart.
        setResult(1000, intent);
        finish();
    }
}
