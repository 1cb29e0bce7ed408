/*
 * Base for the login screens. It sets the theme and configuration context, makes the status and
 * navigation bars look the same on each screen, and wires up an optional toolbar and back button.
 * It also has empty request callbacks and a phone number check. onCreate calls the subclass's
 * initLayout before looking up R.id.toolbar and R.id.back, so those views must exist in that
 * layout for them to be wired. A touch outside a focused EditText hides the soft keyboard. Clicks
 * routed to onClick are only reported to ClickStatistics; subclasses add their own handling.
 */
package com.soltalix.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import com.githang.statusbar.StatusBarCompat;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.http.RequestListener;
import com.soltalix.util.ActivityUtils;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.LanContextWrapper;

import hk.renrofen.an.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public abstract class LoginBaseActivity extends AppCompatActivity implements RequestListener, View.OnClickListener {
    // Static part of the onClick join point reported to the click statistics
    private static final JoinPoint.StaticPart ON_CLICK_PART;
    public ImageView back;
    /**
     * Defaults to "1", but onCreate overwrites it with the "type" intent extra, which is null when
     * the extra is missing.
     */
    public String type = "1";

    static {
        Factory factory = new Factory("LoginBaseActivity.java", LoginBaseActivity.class);
        ON_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.activity.LoginBaseActivity", "android.view.View", "v",
                        "", "void"), 138);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
       // The theme wrapper copies this wrapped context's configuration into any override
       // configuration it is asked to apply.
       Context context= LanContextWrapper.wrap(newBase);
         super.attachBaseContext(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Empty){
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(context.getResources().getConfiguration());
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });

    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Keeps uiMode from the override (such as night mode bits) while taking every other
            // field from the base context's configuration.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons, with content allowed to draw under the bar; applied only on
            // API 23 and above.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置状态栏黑色字体
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        } //设置NavigationBar颜色
        // Registers the activity with ActivityUtils before the layout is set.
        ActivityUtils.addActivity(this);
        // Must come before the findViewById calls below, because toolbar and back are looked up in
        // the layout set here.
        initLayout();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent), true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        type = getIntent().getStringExtra("type");
        back = (ImageView) findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                // Static part of the onClick join point reported to the click statistics
                private final Factory factory = new Factory("LoginBaseActivity.java", getClass());
                private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", getClass().getName(),
                                "android.view.View", "v", "", "void"), 111);

                @Override
                public void onClick(View v) {
                    JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                    try {
                        finish();
                    } finally {
                        ClickStatistics.aspectOf().click(point);
                    }
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void requestStart(String tag) {

    }

    @Override
    public void requestFinish(String tag) {

    }

    @Override
    public void requestSuccess(String tag, JSONObject data) {

    }

    @Override
    public void requestXmlSuccess(String tag, String data) {

    }

    @Override
    public void requestError(String tag, int code, String message, String data) {
        // Error handling goes to CommonUtils with this activity as both context and listener; the
        // other callbacks do nothing unless overridden.
        CommonUtils.requestError(tag, code, this, this);
    }

    /**
     * Only "+86" and "+852" can pass; any other area code returns false. For example, "+86" with
     * "13812345678" matches "1", "38" and eight digits. "+86" with "17051234567" matches the 1705
     * branch. "+852" with "91234567" matches the eight-character pattern.
     */
    public boolean checkPhone(String areaCode, String phone) {
        if (TextUtils.equals("+86", areaCode) && phone.matches("(^1(3[4-9]|4[7]|5[0-27-9]|7[8]|8[2-478])\\d{8}$)|(^1705\\d{7}$)")) {
            return true;
        } else if (TextUtils.equals("+852", areaCode) && phone.matches("(^[6|9])\\d{7}$")) {
            return true;
        }
        return false;
    }

    public InputFilter filter_space = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only an insertion that is exactly one space is dropped. Pasting "a b" passes
            // unchanged, since returning null keeps the source as typed.
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    protected abstract void initLayout();


    @Override
    public void onClick(View v) {
        // Records the click only; subclasses that override onClick decide whether to call this.
        JoinPoint point = Factory.makeJP(ON_CLICK_PART, this, this, v);
        ClickStatistics.aspectOf().click(point);
    }

    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, and the event is always passed on, so hiding the keyboard
        // never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，
     * 因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds use strict comparisons, so a touch exactly on an edge counts as outside.
            // For example, a 300 by 50 EditText at (40, 200) keeps the keyboard only for x between
            // 40 and 340 and y between 200 and 250, exclusive.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
