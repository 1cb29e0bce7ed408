/*
 * Lets the user edit their nickname. initView fills the edit box from the "name" intent extra and
 * keeps it to at most 10 characters. The action bar's tool button runs checkNBack, which posts the
 * trimmed text together with the stored user id and token. requestSuccess returns the text as
 * "content" with RESULT_OK only when the answer's code is 200, and every answer, good or failed,
 * closes the screen. Each click listener runs its action in a try/finally that hands an AspectJ
 * join point to ClickStatistics.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.statistics.common.item.ClickStatistics;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ToastUtils;

import hk.renrofen.an.R;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class ChangeUserNameActivity extends BaseActivity {

    /**
     * Holds the nickname being edited; checkNBack reads it to build the request and requestSuccess
     * reads it again for the result.
     */
    private EditText edittv;

    private View cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           ActionBar actionBar = getSupportActionBar();
        // The bar's elevation is zeroed only on Lollipop and later, which removes the shadow under
        // the custom bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0f);  //隐藏阴影
        }
        // The throwaway RelativeLayout only supplies layout params; attachToRoot is false, so the
        // view is not added to it and is installed as the custom view below.
        final View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_set_username, new RelativeLayout(this), false);
        final View back = customView.findViewById(R.id.back);
        final View tool = customView.findViewById(R.id.tool);
        back.setOnClickListener(new View.OnClickListener() {
            // The factory and static part are built once per listener instance and describe
            // onClick's signature for the join point made on each click.
            private final Factory factory = new Factory("ChangeUserNameActivity.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.activity.ChangeUserNameActivity$1",
                    "android.view.View", "v", "", "void"), 49);

            @Override
            public void onClick(View v) {
                // The join point is made before the action, so the finally block still reports the
                // click if finish() throws.
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    finish();
                } finally {
                    // report the click to the statistics aspect
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        TextView title = customView.findViewById(butterknife.R.id.title);
        title.setText(getResources().getString(R.string.setting_33));
        actionBar.setCustomView(customView);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        // setDisplayOptions replaces all flags with DISPLAY_SHOW_CUSTOM alone, so it overrides the
        // home and up settings made on the lines above.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        tool.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("ChangeUserNameActivity.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.activity.ChangeUserNameActivity$2",
                    "android.view.View", "v", "", "void"), 63);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    checkNBack();
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
    }

    private void checkNBack() {
        // Trimming makes input that is only spaces count as empty: "   " becomes "", shows the
        // toast and sends no request.
        String content = edittv.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("請輸入昵稱");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", PreferencesUtil.getString("userId"));
            map.put("userToken", PreferencesUtil.getString("userToken"));
            map.put("name", content);
            StringReqEntity entity = new StringReqEntity("user/login/changeUserInfoLang", map);
            // The activity itself is the callback, so the answer arrives in requestSuccess or
            // requestError.
            RequestManager.postUIS(entity, this);
        }


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_change_username);

    }

    @Override
    protected void initView() {
        edittv = findViewById(R.id.change_username_edittv);
        cancel = findViewById(R.id.change_username_cancel);
        // The cancel view only clears the text; it does not close the screen.
        cancel.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("ChangeUserNameActivity.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.soltalix.activity.ChangeUserNameActivity$3",
                    "android.view.View", "v", "", "void"), 93);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    edittv.setText("");
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
        edittv.addTextChangedListener(new TextWatcher() {
            //你注意你想写多少个字
            public int mMaxNum = 10;

            @Override
            public void afterTextChanged(Editable s) {
                // A 13-char paste makes s.delete(10, 13) keep the first 10 chars. setText(s) calls
                // this watcher again, but the length is now 10, so it stops, and the cursor is put
                // at the end, position 10.
                if (edittv.getText().length() > mMaxNum) {
                    s.delete(mMaxNum, edittv.getText().length());
                    edittv.setText(s);
                    edittv.setSelection(mMaxNum);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // The watcher is already attached here, so a passed name longer than 10 chars is cut to 10
        // at once.
        String nickName = getIntent().getStringExtra("name");
        edittv.setText(nickName);


    }

    @Override
    protected void initDates() {


    }

    @Override
    public void requestSuccess(String tag, JSONObject jsonObject) {
        super.requestSuccess(tag, jsonObject);
        // optInt gives 0 when "code" is missing, so a missing code counts as failure: no result is
        // set and the caller gets the default cancel result.
        int statusCode = jsonObject.optInt("code");
        if (200 == statusCode) {
            Intent intent = new Intent();
            intent.putExtra("content", edittv.getText().toString().trim());
            setResult(RESULT_OK, intent);
        }
        // The screen closes on any answer, including a non-200 code.
        finish();
    }

    @Override
    public void requestError(String tag, int statusCode, String statusMsg, String msg) {
        super.requestError(tag, statusCode, statusMsg, msg);
        // A failed request closes the screen without setting a result.
        finish();
    }
}
