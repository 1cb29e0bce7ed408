/*
 * Drives a phone-number login screen whose layout and button actions depend on the inherited
 * string type. onNewIntent can reset that type and directBack and then re-run initNomalView. The
 * main button checks the number with checkPhone and posts to user/login/checkTel or
 * user/login/getCode through RequestManager.postBMS. Replies return through requestSuccess and
 * requestError, keyed by path, and each reply starts the next step: a check can lead to a code
 * request or a password login, a code reply opens VCodeActivity, and a password login stores the
 * returned credentials. Country picks and third-party OAuth results come back through
 * onActivityResult.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.soltalix.App;
import com.soltalix.bean.ThirdPartyOauthBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.ActivityUtils;
import com.soltalix.util.Constant;
import com.soltalix.util.MD5;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ThirdPartyShareUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends LoginBaseActivity {
    private TextView title;
    private LinearLayout titleLine;
    private LinearLayout phoneSel;
    /**
     * Holds the selected area code, such as "+86". checkPhone reads it, and every request built
     * here reads it, either prefixed to the number or sent as its own areaCode field.
     */
    private TextView countryNum;
    private TextView countryName;
    private EditText phoneEdit;
    private EditText pwdEdit;
    private LinearLayout pwdLiner;
    private LinearLayout pwdLine;
    private TextView button;
    private TextView leftText;
    private TextView rightText;

    private TextView service_text;
    private TextView privacy_text;
    /**
     * Read in onCreate and onNewIntent, and passed unchanged to VCodeActivity when a code request
     * succeeds.
     */
    private boolean directBack;

    /**
     * Every click handler reads directBack only when clicked, so reading it after initNomalView
     * still gives the handlers the current value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the action bar's up arrow with a close icon. getSupportActionBar() is used
        // directly, so the theme must provide an action bar.
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_action_close);
        initNomalView();
        directBack = getIntent().getBooleanExtra("directBack", false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);
    }

    /**
     * Runs when the activity is reused for a new intent. type and directBack are taken from that
     * intent before the views are rebound, so the new mode's listeners replace the old ones.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        type = intent.getStringExtra("type");
        directBack = intent.getBooleanExtra("directBack", false);
        initNomalView();
    }


    /**
     * Binds the views, then configures title, visibility and listeners for the current type. Types
     * "1", "2", "8" and the group "4", "9", "10", "11", "14" each get their own setup. Any other
     * type leaves the layout as inflated and sets no main-button, left or right listeners. The
     * country picker, social-login icons and input filters are set up for every type.
     */
    private void initNomalView() {
        title = (TextView) findViewById(butterknife.R.id.title);
        titleLine = (LinearLayout) findViewById(R.id.titleLine);
        phoneSel = (LinearLayout) findViewById(R.id.phoneSel);
        countryNum = (TextView) findViewById(R.id.countryNum);
        countryName = (TextView) findViewById(R.id.countryName);
        // Saves the area-code label exactly as displayed, including any leading "+". The
        // password-login success path later saves it with the "+" removed.
        PreferencesUtil.saveString("areaCode", countryNum.getText().toString());
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        pwdEdit = (EditText) findViewById(R.id.pwdEdit);
        pwdLiner = (LinearLayout) findViewById(R.id.pwdLiner);
        pwdLine = (LinearLayout) findViewById(R.id.pwdLine);
        button = (TextView) findViewById(R.id.button);
        leftText = (TextView) findViewById(R.id.leftText);
        rightText = (TextView) findViewById(R.id.rightText);

        service_text = (TextView) findViewById(R.id.service_text);
        privacy_text = (TextView) findViewById(R.id.privacy_text);
        // Both legal links open WebActivity with a URL from Constant, one with type "3" and one
        // with type "4".
        service_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", Constant.TERMS_OF_SERVICE_URL);
                intent.putExtra("type", "3");
                startActivity(intent);
            }
        });
        privacy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", Constant.PRIVACY_POLICY_URL);
                intent.putExtra("type", "4");
                startActivity(intent);
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the main button only while the number fits the selected area code.
                // onActivityResult repeats this check when the country changes.
                button.setEnabled(checkPhone());
            }
        });

        // Type "1" shows the agreement row, hides the password row, and runs a check-first flow.
        // checkTel is sent with the area code joined to the number, for example "+86" and
        // "13812345678" become "+8613812345678". If that check fails, requestError falls through
        // to a code request.
        if (TextUtils.equals("1", type)) {
            title.setText(R.string.register_1);
            titleLine.setVisibility(View.VISIBLE);
            pwdLiner.setVisibility(View.GONE);
            pwdLine.setVisibility(View.GONE);
            button.setText(R.string.register_5);
            leftText.setText(R.string.register_6);
            rightText.setText(R.string.register_7);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPhone()) {
                        Map<String, String> params = new HashMap<>();
                        params.put("accountId", countryNum.getText().toString() + phoneEdit.getText().toString().trim());
                        RequestManager.postBMS(new StringReqEntity("user/login/checkTel", params), LoginActivity.this);
                    } else {
                        // Clicks still reach this handler while the button is disabled only if the
                        // view allows it. In any case, an invalid number only shows a toast and
                        // sends nothing.
                        ToastUtils.showShort(getResources().getString(R.string.register_56));
                    }
                }
            });

            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, LoginChildActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            });
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, LoginChildActivity.class);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                }
            });
            // Only type "1" makes titleLine visible, so only that mode gives it a click target,
            // which opens UserXyActivity.
            titleLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, UserXyActivity.class);
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals("2", type)) {
            // Type "2" is the password-login mode and shows the password row.
            title.setText(R.string.register_14);
            titleLine.setVisibility(View.GONE);
            pwdLiner.setVisibility(View.VISIBLE);
            pwdLine.setVisibility(View.VISIBLE);
            button.setText(R.string.register_13);
            leftText.setText(R.string.register_7);
            rightText.setText(R.string.register_29);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkPhone()) {
                        ToastUtils.showShort(getResources().getString(R.string.register_56));
                        return;
                    }
                    // The password is trimmed before this empty check and again before hashing in
                    // requestSuccess, so input made only of spaces counts as empty.
                    if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
                        ToastUtils.showShort(getResources().getString(R.string.register_59));
                        return;
                    }

                    // The password login request is sent once checkTel succeeds
                    Map<String, String> params = new HashMap<>();
                    params.put("accountId", countryNum.getText().toString() + phoneEdit.getText().toString().trim());
                    RequestManager.postBMS(new StringReqEntity("user/login/checkTel", params), LoginActivity.this);
                }
            });

            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, LoginChildActivity.class);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                }
            });
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, SetPhoneActivity.class);
                    intent.putExtra("type", "6");
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals("4", type) || TextUtils.equals("9", type) || TextUtils.equals("10", type) || TextUtils.equals("11", type) || TextUtils.equals("14", type)) {
            title.setText(R.string.register_67);
            titleLine.setVisibility(View.GONE);
            pwdLiner.setVisibility(View.GONE);
            pwdLine.setVisibility(View.GONE);
            button.setText(R.string.register_5);
            leftText.setText(R.string.register_6);
            rightText.setText(R.string.register_29);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPhone()) {
                        Map<String, String> params = new HashMap<>();
                        params.put("areaCode", countryNum.getText().toString());
                        params.put("accountId", phoneEdit.getText().toString().trim());
                        params.put("platformCode", Constant.platformCode);
                        params.put("mode", "NEWTV_APP");
                        RequestManager.postBMS(new StringReqEntity("user/login/getCode", params), LoginActivity.this);
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.register_56));
                    }
                }
            });

            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, LoginChildActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            });
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, SetPhoneActivity.class);
                    intent.putExtra("type", "6");
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals("8", type)) {
            // Type "8" sends the same getCode request as the group above and differs only in its
            // title string.
            title.setText(R.string.register_68);
            titleLine.setVisibility(View.GONE);
            pwdLiner.setVisibility(View.GONE);
            pwdLine.setVisibility(View.GONE);
            button.setText(R.string.register_5);
            leftText.setText(R.string.register_6);
            rightText.setText(R.string.register_29);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPhone()) {
                        Map<String, String> params = new HashMap<>();
                        params.put("areaCode", countryNum.getText().toString());
                        params.put("accountId", phoneEdit.getText().toString().trim());
                        params.put("platformCode", Constant.platformCode);
                        params.put("mode", "NEWTV_APP");
                        RequestManager.postBMS(new StringReqEntity("user/login/getCode", params), LoginActivity.this);
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.register_56));
                    }

                }
            });

            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, LoginChildActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            });
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, SetPhoneActivity.class);
                    intent.putExtra("type", "6");
                    startActivity(intent);
                }
            });
        }
        phoneSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PhoneCountrySelectionActivity.class);
                intent.putExtra("activityName", "LoginActivity");
                // Request code 10 ties this launch to the branch in onActivityResult that reads
                // countryNumber and countryName.
                startActivityForResult(intent, 10);
            }
        });

        // The three social icons use this activity as their listener, so their clicks go to
        // onClick below.
        ImageView wxView = findViewById(R.id.login_type_wx);
        ImageView facebookView = findViewById(R.id.login_type_facebook);
        ImageView insView = findViewById(R.id.login_type_ins);
        wxView.setOnClickListener(this);
        facebookView.setOnClickListener(this);
        insView.setOnClickListener(this);
        // filter_space comes from the base class. Each setFilters call replaces any filters
        // declared in the layout for that field.
        pwdEdit.setFilters(new InputFilter[]{filter_space});
        phoneEdit.setFilters(new InputFilter[]{filter_space});
    }

    // Validates the number against the selected area code (+86, +852, +853)
    private boolean checkPhone() {
        // For +86 the number must have 11 digits starting with 1, and the second and third digits
        // must fit the listed groups. For example, "13812345678" matches, with "38" as [38]\d
        // followed by eight digits. "12345678901" fails because no group starts with 2.
        if (TextUtils.equals("+86", countryNum.getText().toString().trim())) {
            return phoneEdit.getText().toString().trim().matches("(^1(([38]\\d)|4[5-9]|([59])[0-35-9]|6[25-7]|7[0-8])\\d{8}$)");
        } else if (TextUtils.equals("+852", countryNum.getText().toString().trim())) {
            // For +852 the number must have 8 digits with a first digit from 4 to 9, for example
            // "91234567".
            return phoneEdit.getText().toString().trim().matches("(^[4-9])\\d{7}$");
        } else if (TextUtils.equals("+853", countryNum.getText().toString().trim())) {
            // For +853 the number must have 8 digits starting with 6.
            return phoneEdit.getText().toString().trim().matches("^6\\d{7}$");
        } else {
            // Any other area code counts as invalid, so the main button stays disabled and clicks
            // only show the error toast.
            return false;
        }
    }

    /**
     * Each social icon passes a different platform number (1, 2 or 3) to invokeOauthProceed, and
     * all three pass the same second argument, 1. IDs not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_type_wx:
                ThirdPartyShareUtil.get().invokeOauthProceed(this, 1, 1);
                break;
            case R.id.login_type_facebook:
                ThirdPartyShareUtil.get().invokeOauthProceed(this, 2, 1);
                break;
            case R.id.login_type_ins:
                ThirdPartyShareUtil.get().invokeOauthProceed(this, 3, 1);
                break;
        }
    }

    /**
     * The base handler runs first. The request path then picks the next step, and type picks the
     * branch inside the checkTel case.
     */
    @Override
    public void requestSuccess(String path, JSONObject obj) {
        super.requestSuccess(path, obj);
        if (TextUtils.equals("user/login/checkTel", path)) {
            if (TextUtils.equals("1", type) || TextUtils.equals("8    ", type)) {
                ToastUtils.showShort(getResources().getString(R.string.register_46));
            } else if (TextUtils.equals("4", type) || TextUtils.equals("9", type) || TextUtils.equals("10", type) || TextUtils.equals("11", type)) {
                // A successful check here leads to a code request, built with the same fields as
                // the direct getCode buttons.
                Map<String, String> params = new HashMap<>();
                params.put("accountId", phoneEdit.getText().toString().trim());
                params.put("platformCode", Constant.platformCode);
                params.put("areaCode", countryNum.getText().toString());
                params.put("mode", "NEWTV_APP");
                RequestManager.postBMS(new StringReqEntity("user/login/getCode", params), LoginActivity.this);
            } else if (TextUtils.equals("2", type)) {
                // After a successful check in password mode, this logs in with the joined area
                // code and number. The trimmed password is sent as the output of MD5.Md5Encode,
                // never as plain text.
                Map<String, String> params = new HashMap<>();
                params.put("accountId", countryNum.getText().toString() + phoneEdit.getText().toString().trim());
                params.put("userPass", MD5.Md5Encode(pwdEdit.getText().toString().trim()));
                params.put("platformCode", Constant.platformCode);
                params.put("spCode", "0002");
                RequestManager.postBMS(new StringReqEntity("user/login/pass", params), LoginActivity.this);

            }
        } else if (TextUtils.equals("user/login/pass", path)) {
            // optJSONObject returns null when "data" is missing or is not an object, and the
            // optString calls below would then throw. The reply must therefore include a data
            // object.
            JSONObject data = obj.optJSONObject("data");
            PreferencesUtil.saveString("userId", data.optString("userId"));
            PreferencesUtil.saveString("accountId", data.optString("accountId"));
            PreferencesUtil.saveString("userToken", data.optString("userToken"));
            // For example, "+852" is saved as "852".
            PreferencesUtil.saveString("areaCode", countryNum.getText().toString().replace("+", ""));
            // When App.bScLogin is set, the flag is cleared and ActivityUtils.finishActivity()
            // runs instead of opening LoginSuccessActivity. Clearing the flag keeps later logins
            // on the normal path.
            if (App.bScLogin) {
                App.bScLogin = false;
                ActivityUtils.finishActivity();
            } else {
                Intent intent = new Intent(LoginActivity.this, LoginSuccessActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        } else if (TextUtils.equals("user/login/getCode", path)) {
            // The verification screen gets the same type and directBack, plus the bare number and
            // area code as separate extras. The number is read again from the field here, not
            // taken from the reply.
            Intent intent = new Intent(LoginActivity.this, VCodeActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("directBack", directBack);
            String userCode = obj.optJSONObject("data").optString("userCode");
            intent.putExtra("accountId", phoneEdit.getText().toString().trim());
            intent.putExtra("areaCode", countryNum.getText().toString());
            startActivity(intent);
            // Finishing here removes the login screen, so back navigation from VCodeActivity does
            // not return to it.
            finish();
        }
    }


    /**
     * A failed checkTel means different things by mode. In types "1" and "8" it moves on to a code
     * request. In types "4", "9", "10" and "2" it shows register_61. Errors that no branch handles
     * go to the base handler.
     */
    @Override
    public void requestError(String path, int code, String msg, String reqTimes) {
        if (TextUtils.equals("user/login/checkTel", path) && (TextUtils.equals("1", type) || TextUtils.equals("8", type))) {
            Map<String, String> params = new HashMap<>();
            params.put("accountId", phoneEdit.getText().toString().trim());
            params.put("platformCode", Constant.platformCode);
            params.put("areaCode", countryNum.getText().toString());
            params.put("mode", "NEWTV_APP");
            RequestManager.postBMS(new StringReqEntity("user/login/getCode", params), LoginActivity.this);
        } else if (TextUtils.equals("user/login/checkTel", path) && (TextUtils.equals("4", type) || TextUtils.equals("9", type) || TextUtils.equals("10", type) || TextUtils.equals("2", type))) {
            ToastUtils.showShort(getResources().getString(R.string.register_61));
        } else if (TextUtils.equals("user/login/getCode", path)) {
            // Server code 2011 on getCode gets its own repeat-request toast. Every other getCode
            // error goes to the base handler.
            if (code == 2011) {
                ToastUtils.showShort(getResources().getString(R.string.repeat_get_code_tip));
            } else {
                super.requestError(path, code, msg, reqTimes);
            }
        } else {
            super.requestError(path, code, msg, reqTimes);
        }

    }

    /**
     * The result goes to UMShareAPI before the null check, so the SDK also sees results that carry
     * no data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Updating countryNum changes which checkPhone rule applies, so the button state is
            // checked again at once. For example, an 8-digit number turns valid when the code
            // switches from +86 to +852.
            if (requestCode == 10) {
                String countryNumStr = data.getStringExtra("countryNumber");
                String countryNameStr = data.getStringExtra("countryName");
                countryName.setText(countryNameStr);
                countryNum.setText(countryNumStr);
                button.setEnabled(checkPhone());
            } else if (requestCode == 99 && resultCode == 100) {//第三方授权回调
                // OauthResult defaults to false when the extra is missing, so a result without
                // that flag is treated as a failed authorization and shows the failure toast.
                boolean oauthResult = data.getBooleanExtra("OauthResult", false);
                ThirdPartyOauthBean oauthBean = data.getParcelableExtra("ThirdPartyOauthBean");
                if (!oauthResult) {//授权失败
                    ToastUtils.showShort("登录授权失败");
                }
            }
        }
    }


}
