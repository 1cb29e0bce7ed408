/*
 * Verifies a six-entry code sent by SMS (type "0") or to an email address (type "2"), both read
 * from the starting intent. On start it requests a code and begins a 30-second countdown; a Timer
 * thread computes the remaining time and posts it to a main-thread Handler, which updates the
 * resend controls. A hidden EditText feeds typed characters into the codes list, showCode mirrors
 * that list into six boxes, and callBack submits once six entries are present. Server replies
 * arrive in requestSuccess and requestError, which move on to the next screen or report the
 * failure.
 */
package com.soltalix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.githang.statusbar.StatusBarCompat;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.ActivityUtils;
import com.soltalix.util.Constant;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class AccountVerifyActivity extends LoginBaseActivity {

    //点击统计切点
    private static final JoinPoint.StaticPart GET_CODE_CLICK_PART;
    private static final JoinPoint.StaticPart GET_CODE2_CLICK_PART;
    private static final JoinPoint.StaticPart HELP_CLICK_PART;

    static {
        // Creates one static join-point description per anonymous click listener. Each listener's
        // onClick wraps its description with the current view and reports it to the
        // click-statistics aspect in a finally block, so clicks are counted even if the handler
        // throws.
        Factory factory = new Factory("AccountVerifyActivity.java", AccountVerifyActivity.class);
        GET_CODE_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.activity.AccountVerifyActivity$2",
                        "android.view.View", "v", "", "void"), 208);
        GET_CODE2_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.activity.AccountVerifyActivity$3",
                        "android.view.View", "v", "", "void"), 215);
        HELP_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.activity.AccountVerifyActivity$4",
                        "android.view.View", "v", "", "void"), 223);
    }

    private TextView phoneOrEmail, timeCount, getCode2, help, code_1, code_2, code_3, code_4, code_5, code_6, areaCode, telNum, numberText, codeText;
    private RelativeLayout codeAgain, verifyCode;
    private LinearLayout rela;
    /**
     * Receives keystrokes only; each character is moved into codes and the field is cleared again.
     */
    private EditText et_code;
    /**
     * Entered characters in order, at most six entries; the size also decides which box is
     * highlighted and when the code is submitted.
     */
    private List<String> codes = new ArrayList<>();
    private Button getCode;
    /**
     * Selects the flow: "0" for the phone number stored in preferences, "2" for the email passed
     * in the intent.
     */
    private String type;
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent), true);
        type = getIntent().getStringExtra("type");
        email = getIntent().getStringExtra("email");
        // initView starts with findViewById lookups, so the content view from initLayout must
        // already be set when it runs.
        initView();
        // initEvent must follow initView because it attaches listeners to et_code, which initView
        // looks up.
        initEvent();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button clears the whole fragment back stack in one step; the activity
        // finishes only when no fragment is stacked.
        if (id == android.R.id.home) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        phoneOrEmail = findViewById(R.id.phoneOrEmail);
        codeAgain = findViewById(R.id.codeAgain);
        getCode2 = findViewById(R.id.getCode2);
        areaCode = findViewById(R.id.areaCode);
        numberText = findViewById(R.id.numberText);
        rela = findViewById(R.id.rela);
        codeText = findViewById(R.id.codeText);
        verifyCode = findViewById(R.id.verifyCode);
        help = findViewById(R.id.help);
        telNum = findViewById(R.id.telNum);
        TextView tv_Title = findViewById(R.id.ToolbarTitle);
        tv_Title.setText(R.string.register_84);

        help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        help.getPaint().setAntiAlias(true);

        // For phone verification the number row is shown; for email the code hint and resend row
        // are shown instead. Any other type leaves the layout defaults.
        if(type.equals("0")){
            rela.setVisibility(View.VISIBLE);
            codeText.setVisibility(View.GONE);
            verifyCode.setVisibility(View.GONE);
        }else if(type.equals("2")){
            rela.setVisibility(View.GONE);
            codeText.setVisibility(View.VISIBLE);
            verifyCode.setVisibility(View.GONE);
            codeAgain.setVisibility(View.VISIBLE);
        }
        // Entering the screen starts the countdown and sends the first code request. Countdown
        // updates reach the UI through handler on this thread only after initView returns, so
        // timeCount, assigned further down, is set before the first update is handled.
        if ("0".equals(type)) {
            areaCode.setText("+"+PreferencesUtil.getString("areaCode"));
            numberText.setText(PreferencesUtil.getString("accountId"));
            telNum.setText(PreferencesUtil.getString("accountId"));
            scheduleTime();
            toGetCode();
        } else if ("2".equals(type)) {
            telNum.setText(email);
            scheduleTime();
            toGetCode();
        }
        code_1 = findViewById(R.id.code_1);
        code_2 = findViewById(R.id.code_2);
        code_3 = findViewById(R.id.code_3);
        code_4 = findViewById(R.id.code_4);
        code_5 = findViewById(R.id.code_5);
        code_6 = findViewById(R.id.code_6);
        et_code = findViewById(R.id.et_code);
        timeCount = findViewById(R.id.timeCount); //倒计时提示
        getCode = findViewById(R.id.getCode); //点击去获取验证码
        // Highlights the first box and starts its animation. The background must be a
        // StateListDrawable whose activated state is an AnimationDrawable, and activating first
        // makes getCurrent return that animation.
        code_1.setActivated(true);
        AnimationDrawable drawable = (AnimationDrawable) ((StateListDrawable) code_1.getBackground()).getCurrent();
        drawable.start();
        // Both resend controls restart the countdown and request a new code in the same way.
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(GET_CODE_CLICK_PART, this, this, v);
                try {
                    scheduleTime();
                    toGetCode();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });

        getCode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(GET_CODE2_CLICK_PART, this, this, v);
                try {
                    scheduleTime();
                    toGetCode();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        //帮助
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JoinPoint point = Factory.makeJP(HELP_CLICK_PART, this, this, view);
                try {
                    // Help opens HelpActivity on top; this screen and its countdown keep running
                    // underneath.
                    Intent intent = new Intent(AccountVerifyActivity.this, HelpActivity.class);
                    startActivity(intent);
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });

        // The input filter runs on each insertion before afterTextChanged in initEvent sees the
        // text.
        et_code.setFilters(new InputFilter[]{filter_space});
    }

    /**
     * Posts the code request for the current flow; the reply comes back through requestSuccess or
     * requestError with the same path. Types other than "0" and "2" send nothing.
     */
    private void toGetCode() {
        //获取验证码
        Map<String, String> map = new HashMap<>();
        if ("0".equals(type)) {
            //获取短信验证码
            map.put("platformCode", Constant.platformCode);
            map.put("areaCode", PreferencesUtil.getString("areaCode"));
            map.put("accountId", PreferencesUtil.getString("accountId"));
            map.put("mode", "NEWTV_APP");
            StringReqEntity stringReqEntity = new StringReqEntity("user/login/getCode", map);
            RequestManager.postBMS(stringReqEntity, AccountVerifyActivity.this);
        } else if ("2".equals(type)) {
            //获取邮箱验证码
            map.put("email", email);
            map.put("platformCode", Constant.platformCode);
            map.put("userId", PreferencesUtil.getString("userId"));
            map.put("userToken", PreferencesUtil.getString("userToken"));
            map.put("lang", PreferencesUtil.getString("LANG"));
            StringReqEntity stringReqEntity = new StringReqEntity("user/login/getEmailCode", map);
            RequestManager.postBMS(stringReqEntity, AccountVerifyActivity.this);
        }
    }

    /**
     * Restarts the countdown: startTime is reset and a task runs immediately and then every 1000
     * ms on the timer's thread. Each run turns elapsed milliseconds into whole seconds; e.g. 12400
     * ms gives diff 12 and a message with arg1 = 18. From 30 seconds on, or if the clock moved
     * backwards, it asks the handler to cancel instead.
     */
    private void scheduleTime() {
        // A cancelled Timer cannot take new tasks, so the handler nulls it on cancel and a fresh
        // one is built here.
        if (verifyTimer == null)
            verifyTimer = new Timer();
        startTime = System.currentTimeMillis();
        verifyTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // The cast applies to the millisecond difference, and integer division then
                // truncates to whole seconds.
                int diff = (int) (System.currentTimeMillis() - startTime) / 1000;
                if (diff >= MAX_VERIFY_TIME || diff < 0) {
                    handler.sendEmptyMessage(MSG_TIMER_CANCEL);
                } else {
                    Message message = handler.obtainMessage(MSG_TIMER_UPDATE);
                    message.arg1 = MAX_VERIFY_TIME - diff;
                    handler.sendMessage(message);
                }
            }
        }, 0, 1000);
    }

    private Timer verifyTimer;
    private static final int MSG_TIMER_CANCEL = 0;
    private static final int MSG_TIMER_UPDATE = 1;
    /**
     * Countdown length in seconds.
     */
    private int MAX_VERIFY_TIME = 30;
    /**
     * Written on the main thread in scheduleTime and read by each timer task.
     */
    private long startTime = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIMER_CANCEL:
                    // Only the first cancel message acts; cancel messages already queued by later
                    // ticks find verifyTimer null and are ignored.
                    if (verifyTimer != null) {
                        verifyTimer.cancel();
                        verifyTimer = null;
                        // The phone flow hides the countdown text, while the email flow relabels
                        // the resend control; both re-enable getCode2.
                        if ("0".equals(type)) {
                            getCode2.setEnabled(true);
                            timeCount.setVisibility(View.GONE);
                        } else {
                            getCode2.setText(getResources().getString(R.string.order_tips5));
                            getCode2.setEnabled(true);
                        }

                    }
                    break;
                case MSG_TIMER_UPDATE:
                    if ("0".equals(type)) {
                        getCode2.setEnabled(false);
                        // Shows one less than the remaining seconds: at diff 0, arg1 is 30 and the
                        // text starts at 29s, reaching 0s on the last update at diff 29.
                        timeCount.setText((msg.arg1 - 1) + "s"+getResources().getString(R.string.register_18));
                        timeCount.setVisibility(View.VISIBLE);
                    } else {
                        getCode2.setEnabled(false);
                        timeCount.setText((msg.arg1 - 1) + "s");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further ticks post to handler after the activity is gone.
        if (verifyTimer != null) {
            try {
                verifyTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_account_verify);
    }

    private void initEvent() {
        // Each change to et_code is moved into codes and the field is emptied, so et_code never
        // holds more than the latest input.
        et_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field re-enters this callback with empty text, which the length
                // check skips. Input beyond six entries is dropped, and whatever arrives in one
                // change, even several characters, becomes a single entry.
                if (s != null && s.length() > 0) {
                    et_code.setText("");
                    if (codes.size() < 6) {
                        codes.add(s.toString());
                        showCode();
                    }
                }
            }
        });
        et_code.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on key down removes the last entry and consumes the event; with no
                // entries it returns false, so default handling proceeds.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (codes.size() > 0) {
                        codes.remove(codes.size() - 1);
                        showCode();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 显示选中效果
     */

    private void showCode() {
        // Each box shows its entry or stays blank; with three entries, boxes 1 to 3 show them and
        // boxes 4 to 6 are empty.
        String strCode1 = codes.size() >= 1 ? codes.get(0) : "";
        String strCode2 = codes.size() >= 2 ? codes.get(1) : "";
        String strCode3 = codes.size() >= 3 ? codes.get(2) : "";
        String strCode4 = codes.size() >= 4 ? codes.get(3) : "";
        String strCode5 = codes.size() >= 5 ? codes.get(4) : "";
        String strCode6 = codes.size() >= 6 ? codes.get(5) : "";
        code_1.setText(strCode1);
        code_2.setText(strCode2);
        code_3.setText(strCode3);
        code_4.setText(strCode4);
        code_5.setText(strCode5);
        code_6.setText(strCode6);
        // All boxes are deactivated, then the box at index codes.size() is activated and animated
        // to mark where the next entry goes; at six entries no box is highlighted.
        code_1.setActivated(false);
        code_2.setActivated(false);
        code_3.setActivated(false);
        code_4.setActivated(false);
        code_5.setActivated(false);
        code_6.setActivated(false);
        switch (codes.size()) {
            case 0:
                code_1.setActivated(true);
                AnimationDrawable drawable0 = (AnimationDrawable) ((StateListDrawable) code_1.getBackground()).getCurrent();
                drawable0.start();
                break;
            case 1:
                code_2.setActivated(true);
                AnimationDrawable drawable1 = (AnimationDrawable) ((StateListDrawable) code_2.getBackground()).getCurrent();
                drawable1.start();
                break;
            case 2:
                code_3.setActivated(true);
                AnimationDrawable drawable2 = (AnimationDrawable) ((StateListDrawable) code_3.getBackground()).getCurrent();
                drawable2.start();
                break;
            case 3:
                code_4.setActivated(true);
                AnimationDrawable drawable3 = (AnimationDrawable) ((StateListDrawable) code_4.getBackground()).getCurrent();
                drawable3.start();
                break;
            case 4:
                code_5.setActivated(true);
                AnimationDrawable drawable4 = (AnimationDrawable) ((StateListDrawable) code_5.getBackground()).getCurrent();
                drawable4.start();
                break;
            case 5:
                code_6.setActivated(true);
                AnimationDrawable drawable5 = (AnimationDrawable) ((StateListDrawable) code_6.getBackground()).getCurrent();
                drawable5.start();
                break;
        }

        // Every redraw checks whether the code is complete, so adding the sixth entry submits it
        // without a separate button.
        callBack();
    }

    private void callBack() {
        //使用验证码
        if (codes.size() == 6) {
            // Joins the six entries in order, e.g. 1,2,3,4,5,6 becomes "123456". The phone flow
            // checks it with checkCode; the email flow sends it with changeUserInfo to bind the
            // email. Deleting an entry and typing again submits anew.
            Map<String, String> map = new HashMap<>();
            String code = "";
            for (String digit : codes) {
                code += digit;
            }
            if ("0".equals(type)) {
                map.put("platformCode", Constant.platformCode);
                map.put("areaCode", PreferencesUtil.getString("areaCode"));
                map.put("accountId", PreferencesUtil.getString("accountId"));
                map.put("userCode", code);
                StringReqEntity stringReqEntity = new StringReqEntity("user/login/checkCode", map);
                RequestManager.postBMS(stringReqEntity, AccountVerifyActivity.this);
            } else if ("2".equals(type)) {
                map.put("email", email);
                map.put("platformCode", Constant.platformCode);
                map.put("userId", PreferencesUtil.getString("userId"));
                map.put("userToken", PreferencesUtil.getString("userToken"));
                map.put("emailCode", code);
                StringReqEntity stringReqEntity = new StringReqEntity("user/login/changeUserInfo", map);
                RequestManager.postBMS(stringReqEntity, AccountVerifyActivity.this);
            }

        }
    }

    @Override
    public void requestSuccess(String url, JSONObject reqJson) {
        super.requestSuccess(url, reqJson);
        // optInt yields 0 when the reply has no code field.
        int code = reqJson.optInt("code");
        // The checkCode reply opens the account-change screen for the phone flow without looking
        // at code.
        if (TextUtils.equals("user/login/checkCode", url)) {
            //校验验证码
            if ("0".equals(type)) {
                Intent intent = new Intent();
                intent.setClass(this, ChangeAccountIdActivity.class);
                startActivity(intent);
            }
        } else if (TextUtils.equals("user/login/changeUserInfo", url)) {
            //校验验证码并绑定邮箱
            if ("1".equals(type)) {
                if (!TextUtils.isEmpty(PreferencesUtil.getString("email"))) {
                    //有邮箱修改
                    Intent intent = new Intent();
                    intent.putExtra("type", "2");
                    intent.setClass(this, ChangeAccountIdActivity.class);
                    startActivity(intent);
                } else {
                    //无邮箱
                    PreferencesUtil.saveString("email", email);
                    Intent intent = new Intent();
                    intent.putExtra("content", email);
                    setResult(0, intent);
                    ActivityUtils.finishActivity();
                    ToastUtils.showShort("添加邮箱成功");
                }
            } else if ("2".equals(type)) {
                // The email flow acts only on code 200; other codes leave the screen as it is.
                if (200 == code) {
                    // The stored email is read before it is overwritten below, so this tests
                    // whether an email existed before this change. If none did, the address was
                    // added and is returned to the caller; otherwise the change is confirmed on
                    // LoginSuccessActivity.
                    if (TextUtils.isEmpty(PreferencesUtil.getString("email"))) {
                        //无邮箱
                        PreferencesUtil.saveString("email", email);
                        Intent intent = new Intent();
                        intent.putExtra("content", email);
                        setResult(0, intent);
                        ActivityUtils.finishActivity();
                        ToastUtils.showShort("添加邮箱成功");
                    } else {
                        //有邮箱修改
                        Intent intent = new Intent();
                        intent.setClass(this, LoginSuccessActivity.class);
                        intent.putExtra("type", "13");
                        intent.putExtra("content", email);
                        startActivity(intent);
                    }
                    // Stored in both branches, after the check above has already used the old
                    // value.
                    PreferencesUtil.saveString("email", email);
                }
            }

        }
    }

    @Override
    public void requestError(String url, int errorCode, String resultMessage, String errorMessage) {
        // A failed code check shows a fixed error message; other failures go to the base class
        // handling.
        if (TextUtils.equals("user/login/checkCode", url)) {
            ToastUtils.showShort(getResources().getString(R.string.error_23));
        } else {
            super.requestError(url, errorCode,resultMessage,errorMessage);
        }
    }
}
