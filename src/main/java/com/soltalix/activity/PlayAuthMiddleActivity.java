/*
 * Base for screens that must pass a play check before playback; the actual playing, ad playback
 * and top-up prompt are left to subclasses through empty hook methods. playAuth saves the content
 * details and starts the check through PlayAuthProxy unless the content is special. A busi/auth
 * reply with code 200 starts playback; a busi/auth error goes to playCharge and keeps a 3001 error
 * body as payJson. showPayDialog sends the user to log in or opens the pay dialog, and flags
 * onResume to rerun the check with the saved details. Orientation changes are passed on to
 * registered listeners.
 */
package com.soltalix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.soltalix.bean.dsp.DspAdVideoBean;
import com.soltalix.comp.swipe.SmartSwipe;
import com.soltalix.comp.swipe.consumer.ActivitySlidingBackConsumer;
import com.soltalix.dialog.HmvodPayDialog;
import com.soltalix.util.DSPHttpRequestManager;
import com.soltalix.util.PlayAuthProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 基本播放验证的中间页
 */
public abstract class PlayAuthMiddleActivity extends BaseActivity implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, HmvodPayDialog.OnPayListener {
    /**
     * Set when the user is sent to login or the pay dialog; the next onResume repeats the play
     * check once and then clears it.
     */
    private boolean jump2NextPage = false;
    private HmvodPayDialog hmvodPayDialog;
    /**
     * Body of a busi/auth error with status 3001; when empty, showPayDialog opens login instead of
     * the pay dialog.
     */
    public String payJson;

    /** 播放验证使用的参数 */
    private String type, serviceCodes, contentCode, assetName;

    /** 配置改变的监听 */
    private List<OnConfigurationChangedListener> configurationChangedListeners = new ArrayList<>();


    public void playAuth(String type, String serviceCodes, String contentCode, String assetName, boolean isSpecial) {
        this.assetName = assetName;
        this.contentCode = contentCode;
        this.serviceCodes = serviceCodes;
        // Stored already converted, so onResume passes it straight back to the proxy without
        // converting again.
        this.type = PlayAuthProxy.getInstance().convertType(type);

        // Special content skips the check and plays at once.
        if (isSpecial) playVideo();
        else PlayAuthProxy.getInstance().playAuth(this.type, serviceCodes, contentCode, this);
    }

    /**
     * 获取广告接口，开始播放与广告相关数据
     */
    public void playAdAuth(){
        DSPHttpRequestManager.dspHttpGetRequest(DspAdVideoBean.class, DSPHttpRequestManager.Type
                .DSP_AD_VIDEO_URL, new DSPHttpRequestManager.OnDspHttpRequestCallback<DspAdVideoBean>(){

            @Override
            public void onRequestSuccess(DspAdVideoBean entity) {
                List<DspAdVideoBean.ResultsBean> results = entity.getResults();

                // No result, an empty ad url or a failed request all fall back to plain playback,
                // so the video still starts without an ad.
                if (results == null || results.size() == 0) {
                    playVideo();
                } else {
                    String urlString = results.get(0).getAnimation_url();//广告 url
                    if(TextUtils.isEmpty(urlString)) {
                        playVideo();
                    }else {
                        playAdVideo(urlString);
                    }
                }

            }

            @Override
            public void onRequestFail(int code, String msg) {
                playVideo();
            }
        });
    }

    /** 开始播放 */
    public void playVideo() {
    }

    /** 开始广告 */
    public void playAdVideo(String urlString){/* no body */}

    /** 开始充值 */
    public void playCharge() {/* no body */}

    @Override
    protected void onResume() {
        super.onResume();
        if (jump2NextPage) {
            PlayAuthProxy.getInstance().playAuth(type, serviceCodes, contentCode, this);
        }
        // Cleared on every resume, so the check reruns only on the first resume after a jump.
        jump2NextPage = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartSwipe.wrap(this)
                .addConsumer(new ActivitySlidingBackConsumer(this))
                .setRelativeMoveFactor(0)   // 跟手
                .setSensitivity(0.5f)
                .setDisableSwipeOnSettling(true)

                .enableLeft();              // 从左开始滑动
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only for configuration changes the activity handles itself; each listener receives
        // just the new orientation.
        if (configurationChangedListeners == null || (0 >= configurationChangedListeners.size())) return;
        for (OnConfigurationChangedListener onConfigurationChangedListener : configurationChangedListeners) {
            onConfigurationChangedListener.configurationChanged(newConfig.orientation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        configurationChangedListeners.clear();
    }

    @Override
    public void requestSuccess(String type, JSONObject json) {
        super.requestSuccess(type, json);
        if (!TextUtils.equals("busi/auth", type)) return;
        // Only code 200 counts as passed; an open pay dialog is closed before playVideo runs.
        if (200 == json.optInt("code")) {
            if (null != hmvodPayDialog) {
                if (hmvodPayDialog.isShowing()) hmvodPayDialog.dismiss();
            }
            playVideo();
        }
    }

    @Override
    public void requestError(String type, int status, String msg, String jsonString) {
        super.requestError(type, status, msg, jsonString);
        if (!TextUtils.equals("busi/auth", type)) return;
        // Every busi/auth error reaches playCharge, but only status 3001 updates payJson; other
        // errors keep the earlier value.
        if (3001 == status) this.payJson = jsonString;
        playCharge();
    }

    public void showPayDialog(Context context){
        if (TextUtils.isEmpty(payJson)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("type", "4");
            intent.putExtra("directBack", true);
            context.startActivity(intent);
            jump2NextPage = true;
        } else {
            // A dialog already on screen is kept rather than a second one being stacked.
            if (null != hmvodPayDialog && hmvodPayDialog.isShowing()) return;
            hmvodPayDialog = new HmvodPayDialog(this);
            hmvodPayDialog.setOnShowListener(this);
            hmvodPayDialog.setOnDismissListener(this);
            hmvodPayDialog.setOnPayListener(this);
            hmvodPayDialog.show();
            // These setters run after show(), by which time the dialog's onCreate has run.
            hmvodPayDialog.setContentCode(contentCode);
            hmvodPayDialog.setContentType(type);
            hmvodPayDialog.setContentName(assetName);
            hmvodPayDialog.setSelfData(payJson);
            jump2NextPage = true;
        }
    }

    public boolean isPayDialogShowing() {
        return null == hmvodPayDialog ? false : hmvodPayDialog.isShowing();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        onPayDialogShow();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onPayDialogDismiss();
    }

    public void onPayDialogShow() {

    }

    public void onPayDialogDismiss() {

    }

    public void addOnConfigurationChangedListener(OnConfigurationChangedListener l) {
        configurationChangedListeners.add(l);
    }

    @Override
    public void onPayResult(boolean isSuccess, boolean isHandler) {
        // A failed payment leaves the dialog open and does nothing else.
        if (isSuccess) {
            if (null != hmvodPayDialog && hmvodPayDialog.isShowing()) hmvodPayDialog.dismiss();
            playVideo();
        }
    }

    public interface OnConfigurationChangedListener {
        void configurationChanged(int orientation);
    }
}
