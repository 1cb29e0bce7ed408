/*
 * Collects a six-character verification code through a hidden EditText, copies each entered
 * character into six boxes, and moves an animated cursor to the next empty box. Once six
 * characters are present, it posts them to the endpoint picked by type. requestSuccess routes each
 * reply by its tag and type to the next screen. For the login types it saves the profile and runs
 * a signed HMVOD log-in; on success it uploads the local favourites and history, deleting those
 * rows when each upload replies. A Timer sends a tick each second to the Handler, driving a
 * 30-second countdown that gates the resend button.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.soltalix.App;
import com.soltalix.bean.CmLoginBean;
import com.soltalix.bean.CollectionBean;
import com.soltalix.bean.HistoryBean;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.ActivityUtils;
import com.soltalix.util.Constant;
import com.soltalix.util.MD5;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.SystemUtil;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class VCodeActivity extends LoginBaseActivity {

    /**
     * Entered characters in order, one entry per non-empty text change. afterTextChanged caps the
     * list at six and the delete key removes the last entry, so its size is the index of the box
     * that gets the cursor.
     */
    private List<String> codes = new ArrayList<>();
    private TextView code_1;
    private TextView code_2;
    private TextView code_3;
    private TextView code_4;
    private TextView code_5;
    private TextView code_6;
    private EditText et_code;
    private TextView timeCount;
    private TextView getCode;
    private String userTel;
    private String oldTel;
    private String accountId;
    private String areaCode;
    private boolean directBack;

    private Timer verifyTimer;
    /**
     * Countdown length in seconds, read by both the timer task and the resend click so they agree
     * on when the wait is over.
     */
    private int MAX_VERIFY_TIME = 30;
    private static final int MSG_TIMER_CANCEL = 0;
    private static final int MSG_TIMER_UPDATE = 1;
    /**
     * Millisecond time the current countdown began; scheduleTime sets it and the resend click
     * measures against it.
     */
    private long startTime = 0;
    /**
     * Cleared before the first cmLogin call and set before the retry, so the error-code retry
     * happens at most once per log-in.
     */
    private boolean cmRetried;
    /**
     * Favourite rows sent by addBatch, kept until the collection/addBatch reply so that only the
     * rows that were uploaded get deleted; null means nothing is pending.
     */
    private List<CollectionBean> syncedCollections;
    /**
     * History rows sent by addBatch, held and cleared the same way by the history/addBatch reply.
     */
    private List<HistoryBean> syncedHistorys;

    // Updates the countdown text on the main thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The null check turns later cancel messages into no-ops, since ticks posted before
            // the timer stopped can still arrive after it is gone.
            if (msg.what == MSG_TIMER_CANCEL) {
                if (verifyTimer != null) {
                    verifyTimer.cancel();
                    verifyTimer = null;
                    // The label is reset to zero and hidden, so it only shows while a wait is
                    // running.
                    timeCount.setText("0s" + getResources().getString(R.string.register_18));
                    timeCount.setVisibility(View.GONE);
                }
            } else if (msg.what == MSG_TIMER_UPDATE) {
                timeCount.setVisibility(View.VISIBLE);
                // arg1 holds the seconds left; e.g. 12 seconds after start the task sends 30 - 12
                // = 18, and the label reads "18s" followed by the register_18 text.
                timeCount.setText(msg.arg1 + "s" + getResources().getString(R.string.register_18));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before initView and initEvent because the resend click and callBack read
        // these fields.
        userTel = getIntent().getStringExtra("userTel");
        oldTel = getIntent().getStringExtra("oldTel");
        accountId = getIntent().getStringExtra("accountId");
        areaCode = getIntent().getStringExtra("areaCode");
        directBack = getIntent().getBooleanExtra("directBack", false);
        initView();
        initEvent();
        // The countdown starts as soon as the screen opens, so the resend button does nothing for
        // the first 30 seconds.
        scheduleTime();
    }

    private void scheduleTime() {
        // A new Timer is created only when the handler has cancelled and nulled the old one;
        // otherwise another periodic task is added to the running timer.
        if (verifyTimer == null) {
            verifyTimer = new Timer();
        }
        // Resetting startTime restarts the count for every task on this timer, since each tick
        // reads the field and not a copy.
        startTime = System.currentTimeMillis();

        verifyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The cast applies to the millisecond difference before dividing, so whole seconds
                // are rounded down; 29999 ms gives 29 and the label shows 1s.
                int pastTime = (int) (System.currentTimeMillis() - startTime) / 1000;
                // A negative value, as when the system clock is set back, ends the countdown
                // instead of showing a time above 30.
                if (pastTime >= MAX_VERIFY_TIME || pastTime < 0) {
                    handler.sendEmptyMessage(MSG_TIMER_CANCEL);
                } else {
                    // The first tick runs at once (delay 0), then every 1000 ms on the timer
                    // thread, so view changes are posted to the Handler to run on the main thread.
                    Message msg = handler.obtainMessage(MSG_TIMER_UPDATE);
                    msg.arg1 = MAX_VERIFY_TIME - pastTime;
                    handler.sendMessage(msg);
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_vccode);
    }

    private void initView() {
        code_1 = findViewById(R.id.code_1);
        code_2 = findViewById(R.id.code_2);
        code_3 = findViewById(R.id.code_3);
        code_4 = findViewById(R.id.code_4);
        code_5 = findViewById(R.id.code_5);
        code_6 = findViewById(R.id.code_6);
        et_code = findViewById(R.id.et_code);
        timeCount = findViewById(R.id.timeCount);
        getCode = findViewById(R.id.getCode);
        TextView title = findViewById(R.id.ToolbarTitle);
        title.setText(R.string.register_107);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the timer task: a click only acts once 30 seconds have passed
                // since startTime, or when the clock went backwards.
                int pastTime = (int) (System.currentTimeMillis() - startTime) / 1000;
                if (pastTime >= MAX_VERIFY_TIME || pastTime < 0) {  //超时
                    // The countdown restarts before the request is sent; the code goes to the
                    // number this screen was opened for.
                    scheduleTime();
                    Map<String, String> params = new HashMap<>();
                    // The listed types send the accountId from the intent, type 7 sends oldTel as
                    // accountId, and any other type sends only mode.
                    if (TextUtils.equals("3", type) || TextUtils.equals("4", type) || TextUtils.equals("9", type) || TextUtils.equals("10", type)|| TextUtils.equals("11", type)
                            || TextUtils.equals("14", type) || TextUtils.equals("1", type) || TextUtils.equals("6", type) || TextUtils.equals("8", type)) {
                        params.put("accountId", accountId);
                        params.put("platformCode", Constant.platformCode);
                        params.put("areaCode", areaCode);
                    } else if (TextUtils.equals("7", type)) {
                        params.put("accountId",oldTel);
                        params.put("platformCode", Constant.platformCode);
                        params.put("areaCode", areaCode);
                    }
                    params.put("mode", "NEWTV_APP");
                    // The reply tag is user/login/getCode, which none of the branches in
                    // requestSuccess match, so only the superclass call handles it.
                    RequestManager.postBMS(new StringReqEntity("user/login/getCode", params), VCodeActivity.this);
                }
            }
        });
        et_code.setFilters(new InputFilter[]{filter_space});
        // The first box starts as the active one. Its background must be a StateListDrawable whose
        // current drawable in the activated state is an AnimationDrawable, or the casts throw
        // ClassCastException.
        code_1.setActivated(true);

        AnimationDrawable an = (AnimationDrawable) ((StateListDrawable) code_1.getBackground()).getCurrent();
        an.start();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT, which asks for the soft keyboard without
        // forcing it.
        imm.showSoftInput(et_code, 1);
    }

    private void initEvent() {
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also stops the re-entry caused by setText("") on the next line, which fires
                // this listener again with empty text.
                if (null == s || s.length() <= 0)
                    return;
                // Clearing the field keeps it empty, so each key press arrives as one new change
                // and the boxes, not the EditText, hold the code.
                et_code.setText("");
                // Past six entries the input is dropped; the field was already cleared, so nothing
                // extra appears.
                if (codes.size() < 6) {
                    codes.add(s.toString());
                    showCode();
                }
            }
        });
        et_code.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of delete is handled, so one press removes one entry. With no
                // entries it returns false and the event goes on to default handling.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up navigation pops every fragment back-stack entry when there are any, or else
            // closes the screen. Both paths report the item as handled.
            case android.R.id.home: {
                FragmentManager fs = getSupportFragmentManager();
                if (fs != null && fs.getBackStackEntryCount() > 0) {
                    fs.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    finish();
                }
            }
            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (verifyTimer != null) {
            try {
                // Stops further ticks so no more countdown messages are posted after the screen is
                // gone.
                verifyTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showCode() {
        // Each box gets the entry at its index or an empty string; e.g. with codes ["4","7"],
        // boxes 1 and 2 show 4 and 7 and boxes 3 to 6 are blank.
        String code_11 = codes.size() >= 1 ? codes.get(0) : "";
        String code_22 = codes.size() >= 2 ? codes.get(1) : "";
        String code_33 = codes.size() >= 3 ? codes.get(2) : "";
        String code_44 = codes.size() >= 4 ? codes.get(3) : "";
        String code_55 = codes.size() >= 5 ? codes.get(4) : "";
        String code_66 = codes.size() >= 6 ? codes.get(5) : "";

        code_1.setText(code_11);
        code_2.setText(code_22);
        code_3.setText(code_33);
        code_4.setText(code_44);
        code_5.setText(code_55);
        code_6.setText(code_66);

        // Every box is deactivated first so only the one picked below shows the cursor.
        code_1.setActivated(false);
        code_2.setActivated(false);
        code_3.setActivated(false);
        code_4.setActivated(false);
        code_5.setActivated(false);
        code_6.setActivated(false);


        // The size picks the next empty box: size 2 activates box 3 and starts its animation. At
        // size 6 no case matches, so no box is active while the full code is checked.
        switch (codes.size()) {
            case 0:
                code_1.setActivated(true);
                AnimationDrawable an = (AnimationDrawable) ((StateListDrawable) code_1.getBackground()).getCurrent();
                an.start();
                break;
            case 1:
                code_2.setActivated(true);
                an = (AnimationDrawable) ((StateListDrawable) code_2.getBackground()).getCurrent();
                an.start();
                break;
            case 2:
                code_3.setActivated(true);
                an = (AnimationDrawable) ((StateListDrawable) code_3.getBackground()).getCurrent();
                an.start();
                break;
            case 3:
                code_4.setActivated(true);
                an = (AnimationDrawable) ((StateListDrawable) code_4.getBackground()).getCurrent();
                an.start();
                break;
            case 4:
                code_5.setActivated(true);
                an = (AnimationDrawable) ((StateListDrawable) code_5.getBackground()).getCurrent();
                an.start();
                break;
            case 5:
                code_6.setActivated(true);
                an = (AnimationDrawable) ((StateListDrawable) code_6.getBackground()).getCurrent();
                an.start();
                break;
        }
        // Every change, deletes included, ends here; callBack only sends once all six are present.
        callBack();
    }

    private void callBack() {
        // A request goes out each time the list reaches six, so deleting one entry and typing
        // another sends the code again.
        if (codes.size() == 6) {
            Map<String, String> params = new HashMap<>();
            String code = "";
            // Entries are joined in order; ["1","2","3","4","5","6"] becomes "123456".
            for (String s : codes) {
                code += s;
            }
            // Types 1, 3, 6 and 8 only check the code, with the account sent as area code plus
            // number in one string. For type 5, or any type not named below, no request is sent
            // from here.
            if (TextUtils.equals("1", type) || TextUtils.equals("3", type)) {
                // A null areaCode is replaced with "" in the field itself, so later uses in
                // requestSuccess and SetPwdActivity extras see "" instead of null.
                areaCode=areaCode!=null?areaCode:"";
                params.put("accountId", areaCode + accountId);
                params.put("userCode", code);
                RequestManager.postBMS(new StringReqEntity("user/login/checkCode", params), this);
            } else if (TextUtils.equals("4", type) || TextUtils.equals("9", type) || TextUtils.equals("10", type)
                    || TextUtils.equals("11", type)|| TextUtils.equals("14", type)) {
                // These types log in directly with the code instead of checking it first. The area
                // code goes as its own field, together with the device MAC and fixed spCode and
                // netType values.
                params.put("accountId", accountId);
                params.put("areaCode", areaCode);
                params.put("userCode", code);
                params.put("platformCode", Constant.platformCode);
                params.put("spCode", "0002");
                params.put("mac", SystemUtil.getLocalMacAddressFromIp());
                params.put("netType", "3");
                RequestManager.postBMS(new StringReqEntity("user/tvlogin/login", params), this);
            } else if (TextUtils.equals("6", type)) {
                areaCode=areaCode!=null?areaCode:"";
                params.put("accountId", areaCode + accountId);
                params.put("userCode", code);
                RequestManager.postBMS(new StringReqEntity("user/login/checkCode", params), this);
            } else if (TextUtils.equals("7", type)) {
                // Type 7 checks the code against the old number, prefixed with the area code.
                params.put("accountId", areaCode+oldTel);
                params.put("userCode", code);
                RequestManager.postBMS(new StringReqEntity("user/login/checkCode", params), this);
            } else if (TextUtils.equals("8", type)) {
                areaCode=areaCode!=null?areaCode:"";
                params.put("accountId", areaCode + accountId);
                params.put("userCode", code);
                RequestManager.postBMS(new StringReqEntity("user/login/checkCode", params), this);
            }
        }
    }

    @Override
    public void requestSuccess(String tag, JSONObject object) {
        super.requestSuccess(tag, object);
        // These four tags share one branch and the type then decides the next step. Only the
        // cmLogin success path below calls finish() directly.
        if (TextUtils.equals("user/login/checkCode", tag) || TextUtils.equals("user/login/changeTel", tag) || TextUtils.equals("user/login/code", tag)
                || TextUtils.equals("user/tvlogin/login", tag)) {
            // The code is rebuilt from codes and passed on with the prefixed account, so the
            // password screen has both.
            if (TextUtils.equals("1", type)) {
                Intent intent = new Intent(this, SetPwdActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("accountId", areaCode+accountId);
                String code = "";
                for (String s : codes) {
                    code += s;
                }
                intent.putExtra("userCode", code);
                startActivity(intent);
            } else if (TextUtils.equals("3", type)) {
                // Type 3 takes two round trips. The checkCode reply sends changeTel with the old
                // number as accountId and the new one as newTel, and the changeTel reply comes
                // back through this same branch.
                if (TextUtils.equals("user/login/checkCode", tag)) {
                    Map<String, String> param = new HashMap<>();
                    param.put("platformCode", Constant.platformCode);
                    param.put("spCode", "0002");
                    param.put("accountId",areaCode+oldTel);
                    param.put("newTel", accountId);
                    param.put("userId", PreferencesUtil.getString("userId"));
                    param.put("userToken", PreferencesUtil.getString("userToken"));
                    RequestManager.postBMS(new StringReqEntity("user/login/changeTel", param), VCodeActivity.this);
                } else if (TextUtils.equals("user/login/changeTel", tag)) {
                    // When App.bScLogin is set, it is cleared and ActivityUtils.finishActivity is
                    // called instead of opening the success screen.
                    if (App.bScLogin) {
                        App.bScLogin = false;
                        ActivityUtils.finishActivity();
                    } else {
                        Intent intent = new Intent(VCodeActivity.this, LoginSuccessActivity.class);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                }
            } else if (TextUtils.equals("4", type) || TextUtils.equals("9", type) || TextUtils.equals("10", type)
                    || TextUtils.equals("11", type)|| TextUtils.equals("14", type)) {
                JSONObject dataObject = object.optJSONObject("data");
                JSONArray langs = dataObject.optJSONArray("langs");
                // getJSONObject(0) throws JSONException on an empty array, which skips address,
                // name and localz. The fields after the catch are saved either way.
                try {
                    JSONObject langObjects = langs.getJSONObject(0);
                    PreferencesUtil.saveString("address", langObjects.optString("address"));
                    PreferencesUtil.saveString("name", langObjects.optString("name"));
                    PreferencesUtil.saveString("localz", dataObject.optString("localz"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PreferencesUtil.saveString("userId", dataObject.optString("userId"));
                PreferencesUtil.saveString("accountId", dataObject.optString("accountId"));
                PreferencesUtil.saveString("userToken", dataObject.optString("userToken"));
                // The stored image is the server prefix joined to the image path.
                PreferencesUtil.saveString("image", dataObject.optString("imgPrefix") + dataObject.optString("image"));
                PreferencesUtil.saveString("email", dataObject.optString("email"));
                // The HMVOD log-in follows; its reply opens the success screen and uploads the
                // guest favourites and history.
                cmRetried = false;
                cmLogin(dataObject.optString("accountId"));
            } else if (TextUtils.equals("5", type)) {
                Intent intent = new Intent(this, SetPwdActivity.class);
                intent.putExtra("type", "5");
                startActivity(intent);
            } else if (TextUtils.equals("6", type)) {
                Intent intent = new Intent(this, SetPwdActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("userTel", userTel);
                intent.putExtra("accountId", areaCode+accountId);
                String code = "";
                for (String s : codes) {
                    code += s;
                }
                intent.putExtra("userCode", code);
                startActivity(intent);
            } else if (TextUtils.equals("7", type)) {
                Intent intent = new Intent(this, SetPhoneActivity.class);
                // The phone-change screen opens with type "3" and the old number already prefixed
                // with the area code.
                intent.putExtra("type", "3");
                intent.putExtra("oldTel", areaCode+oldTel);
                startActivity(intent);
            } else if (TextUtils.equals("8", type)) {
                Intent intent = new Intent(this, LoginSuccessActivity.class);
                intent.putExtra("type", "8");
                startActivity(intent);
            }
        } else if (TextUtils.equals("cmLogin", tag)) {
            // Replies without a login object, or that Gson turns into null, are ignored and leave
            // the user on this screen.
            JSONObject loginObject = object.optJSONObject("login");
            if (loginObject == null) {
                return;
            }
            CmLoginBean loginBean = new Gson().fromJson(loginObject.toString(), CmLoginBean.class);
            if (loginBean == null) {
                return;
            }
            // Success needs both result SUCCESS and error code "0". The token and login flag are
            // saved before the success screen opens; then the local favourites and history uploads
            // start and this screen closes.
            if (TextUtils.equals("SUCCESS", loginBean.getResult()) && TextUtils.equals("0", loginBean.getErrorCode())) {
                PreferencesUtil.saveString("cm_token", loginBean.getToken());
                PreferencesUtil.saveBoolean("login_status", true);
                Intent intent=new Intent(this,LoginSuccessActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("directBack",directBack);
                startActivity(intent);
                addBatch();
                finish();
            } else if (TextUtils.equals("0x800A2008", loginBean.getErrorCode()) && !cmRetried) {
                // For this error code the login is retried once with a fixed client id after
                // cm_status is cleared.
                cmRetried = true;
                PreferencesUtil.saveBoolean("cm_status", false);
                cmLogin("00001415");
            }
        } else if (TextUtils.equals("collection/addBatch", tag)) {
            // Every favourite row that was sent is deleted from the local database, then the list
            // is nulled so a repeated reply deletes nothing.
            if (syncedCollections != null) {
                for (CollectionBean collectionDBBean : syncedCollections) {
                    collectionDBBean.delete();
                }
                syncedCollections = null;
            }
        } else if (TextUtils.equals("history/addBatch", tag)) {
            // Sent history rows are deleted the same way, once, and the list cleared.
            if (syncedHistorys != null) {
                for (HistoryBean historyBean : syncedHistorys) {
                    historyBean.delete();
                }
                syncedHistorys = null;
            }
        }
    }

    private void addBatch() {
        // 同步收藏
        List<CollectionBean> collectionDBBeans = LitePal.findAll(CollectionBean.class);
        // Each row gets the current LANG as localz, plus "8" for score, categoryId or itemNum when
        // the stored value is empty.
        for (CollectionBean collectionDBBean : collectionDBBeans) {
            collectionDBBean.setLocalz(PreferencesUtil.getString("LANG"));
            collectionDBBean.setScore(TextUtils.isEmpty(collectionDBBean.getScore()) ? "8" : collectionDBBean.getScore());
            collectionDBBean.setCategoryId(TextUtils.isEmpty(collectionDBBean.getCategoryId()) ? "8" : collectionDBBean.getCategoryId());
            collectionDBBean.setItemNum(TextUtils.isEmpty(collectionDBBean.getItemNum())  ? "8" : collectionDBBean.getItemNum());
        }
        // Local rows are deleted only after the upload succeeds. The in-memory list is what gets
        // sent.
        syncedCollections = collectionDBBeans;
        Map<String, String> params = new HashMap<>();
        params.put("userId", PreferencesUtil.getString("userId"));
        // Gson writes standard JSON, then every double quote is swapped for a single quote before
        // the array goes out as one form field. An empty table still sends "[]".
        params.put("collections", new Gson().toJson(collectionDBBeans).replaceAll("\"", "'"));
        params.put("actualSiteId", Constant.actualSiteId);
        RequestManager.postUDS(new StringReqEntity("collection/addBatch", params), this);

        // 同步播放记录
        List<HistoryBean> historyBeans = LitePal.findAll(HistoryBean.class);
        for (HistoryBean historyBean : historyBeans) {
            // History rows get the same localz, score and categoryId fill-in as the favourites.
            historyBean.setLocalz(PreferencesUtil.getString("LANG"));
            historyBean.setScore(TextUtils.isEmpty(historyBean.getScore()) ? "8" : historyBean.getScore());
            historyBean.setCategoryId(TextUtils.isEmpty(historyBean.getCategoryId()) ? "8" : historyBean.getCategoryId());
            historyBean.setItemNum(historyBean.getItemNum() == 0 ? 0 : historyBean.getItemNum());
        }
        syncedHistorys = historyBeans;
        Map<String, String> params1 = new HashMap<>();
        params1.put("userId", PreferencesUtil.getString("userId"));
        params1.put("historys", new Gson().toJson(historyBeans).replaceAll("\"", "'"));
        params1.put("actualSiteId", Constant.actualSiteId);
        // Both uploads go out one after the other without waiting for each other; requestSuccess
        // matches each reply by its own tag.
        RequestManager.postUDS(new StringReqEntity("history/addBatch", params1), this);
    }

    private void cmLogin(String clientId) {

        // The query comes from the CM_PARMA format with the client id, "wifi" and the language.
        // zh_CN is sent as zh_TW and any other LANG value as it is.
        String actionStr = "cmLogin.action?" + String.format(Constant.CM_PARMA, clientId, "wifi", TextUtils.equals("zh_CN", PreferencesUtil.getString("LANG")) ? "zh_TW" : PreferencesUtil.getString("LANG"));
        // The plus sign is stripped from the area code, both here and in the saved preference;
        // e.g. "+44" becomes "44".
        actionStr = actionStr + "&areaCode=" + areaCode.replace("+", "");

        PreferencesUtil.saveString("areaCode", areaCode.replace("+", ""));

        // The full URL is parsed only to read back its query string, which is what the signature
        // covers.
        Uri uri = Uri.parse(RequestManager.HMVOD_URL + actionStr);
        Log.e("TAG", "cmLogin: " + uri.getQuery());
        // The sign is the MD5 of the query plus "&secret=" and CM_SECRET, and it is appended last;
        // any parameter added after this line would not be covered by it.
        String sign = MD5.encode(uri.getQuery() + "&secret=" + Constant.CM_SECRET);
        actionStr = actionStr + "&sign=" + sign;
        // The tag "cmLogin" routes the reply to the cmLogin branch of requestSuccess.
        RequestManager.getHMVODXML(new StringReqEntity(actionStr, new HashMap<>()), this, "", "cmLogin");
    }
}
