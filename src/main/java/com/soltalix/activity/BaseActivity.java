/*
 * Screens built on this class are set up in a fixed order. onCreate records display metrics, runs
 * initLayout, initView, initAdapter, initListener and initDates, then starts keyboard tracking and
 * registers a connectivity receiver that onDestroy removes. Views must therefore be found in
 * initView before initDates uses them. The request callbacks do nothing by default except
 * requestError. Activity results and permission answers are also passed to an optional
 * OnActivityListener.
 */
package com.soltalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanmerel.tv.log.L;
import com.soltalix.comp.helper.bottomInputHelper.KeyboardChangeListener;
import com.soltalix.comp.helper.bottomInputHelper.OnActivityListener;
import com.soltalix.http.RequestListener;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.LanContextWrapper;

import hk.renrofen.an.R;

import org.json.JSONObject;

/**
 * Base of the app's screens: builds the screen through initLayout, initView, initAdapter,
 * initListener and initDates, and gives the screen size, the pause and keyboard state, network
 * changes, a title bar and the default handling of request errors (CommonUtils.requestError).
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, RequestListener,
        KeyboardChangeListener.KeyBoardListener {
    /**
     * Display width, height and density in pixels, assigned only in onCreate.
     */
    public int sceenWidth;
    public int sceenHeight;
    public float density;
    /**
     * True between onPause and the next onResume.
     */
    public boolean bPause;
    /**
     * Mirrors the last report of KeyboardChangeListener.
     */
    public boolean keyboardIsShow;
    /** Told of every network change: type (ConnectivityManager.TYPE_*, -1 none) and subtype. */
    public NetChangeListener listener;
    /**
     * Receives forwarded activity results and permission answers; setting a new one replaces the
     * old one.
     */
    private OnActivityListener onActivityListener;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) return;
            // Reads the active network when the broadcast arrives, rather than the intent's
            // contents.
            NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                listener.onChangeListener(info.getType(), info.getSubtype());
            } else {
                listener.onChangeListener(-1, -1);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resource is read; applyOverrideConfiguration below
        // copies this wrapped configuration.
        super.attachBaseContext(LanContextWrapper.wrap(newBase));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Keeps the wrapped locale; only the night mode comes from the override.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // The whole base configuration is copied over the override, so every field other than
            // uiMode is replaced.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        sceenWidth = dm.widthPixels;
        sceenHeight = dm.heightPixels;
        density = dm.density;
        // These hooks each run once, in this order, before keyboard tracking and the network
        // receiver are set up.
        initLayout();
        initView();
        initAdapter();
        initListener();
        initDates();
        new KeyboardChangeListener(this).setKeyBoardListener(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // On API 33 and above the flag form is used, which marks the receiver as not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(netReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netReceiver, filter);
        }
    }

    protected abstract void initLayout();

    protected abstract void initView();

    protected abstract void initAdapter();

    protected abstract void initListener();

    protected abstract void initDates();

    /** Title bar with a back button and the title. */
    public void initActionBar(String title) {
        // Does nothing when the theme provides no support action bar.
        ActionBar bar = getSupportActionBar();
        if (bar == null) return;
        if (Build.VERSION.SDK_INT >= 21) {
            bar.setElevation(0);
        }
        // Inflates against a throwaway RelativeLayout with attach false, so the layout's params
        // are read without adding it to a parent.
        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_nomal, new RelativeLayout(this), false);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) view.findViewById(R.id.title)).setText(title);
        bar.setCustomView(view);
        // Only the custom view is shown, in place of the default title and home icon.
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayShowCustomEnabled(true);
    }

    /** A held mute key opens the log page. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When L claims the event it is consumed, and the screen never receives it.
        if (L.intetcept(event)) {
            L.start(this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when onBack returns false; subclasses override onBack to keep it
        // open.
        if (!onBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Back pressed: true when the screen has handled it, false to close the screen. A screen that
     * has just asked to leave landscape for portrait stays open.
     */
    public boolean onBack() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        keyboardIsShow = isShow;
    }

    public void hideKeyboard(IBinder token) {
        // A null window token is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setOnActivityListener(OnActivityListener onActivityListener) {
        this.onActivityListener = onActivityListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the listener, if one is set.
        if (onActivityListener != null) {
            onActivityListener.activityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (onActivityListener != null) {
            onActivityListener.requestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        bPause = true;
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate before the activity is torn down.
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void requestStart(String action) {

    }

    @Override
    public void requestFinish(String action) {

    }

    @Override
    public void requestSuccess(String action, JSONObject jsonData) {

    }

    @Override
    public void requestXmlSuccess(String action, String jsonData) {

    }

    @Override
    public void requestError(String action, int retCode, String errorCode, String errorMsg) {
        // The default error path; subclasses that override it replace this unless they call super.
        CommonUtils.requestError(action, retCode, this, this);
    }

    public interface NetChangeListener {
        void onChangeListener(int netType, int netSubType);
    }
}
