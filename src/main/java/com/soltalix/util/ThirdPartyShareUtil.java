/*
 * Runs the app's third-party social features: sharing a video link to WhatsApp, WEIXIN,
 * WEIXIN_CIRCLE or Facebook, signing in or binding an account through a platform, unbinding, and
 * refreshing the cached user profile. Sharing goes straight to a Umeng ShareAction. Sign-in and
 * unbind are RxJava Flowable chains: a step on a new thread hands off to dialogs and Umeng
 * callbacks, and the final consumer runs on the main thread. A successful login saves the server's
 * user fields to PreferencesUtil and then calls cmLogin, which signs a second request and opens
 * LoginSuccessActivity. The singleton holds the shared loading dialog and the auth listener, so a
 * caller must set the listener before starting a bind flow.
 */
package com.soltalix.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.volley.toolbox.CommonRequest;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.soltalix.activity.BindCellPhoneNumberActivity;
import com.soltalix.activity.InstagramOauthWebActivity;
import com.soltalix.activity.LoginSuccessActivity;
import com.soltalix.bean.ChangeThirdPartyBindStatusBean;
import com.soltalix.bean.CmLoginBean;
import com.soltalix.bean.ThirdPartyOauthBean;
import com.soltalix.bean.UserInfoBean;
import com.soltalix.bean.VideoBean;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.http.RequestListener;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.cache.DiskCacheHelper;
import com.lanmerel.tv.framework.dialog.EDialog;

import hk.renrofen.an.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import lanmerel.tv.json.JSON;

/**
 * <p>
 * <b>Package</b> com.soltalix.util
 * <p>
 * <b>Project</b> UTV
 * <p>
 * <b>Classname</b> ThirdPartyShareUtil
 * <p>
 * <b>Description</b> 第三方相关功能工具类
 *
 */
public class ThirdPartyShareUtil {
    private static final String TAG = "ThirdPartyShareUtil";
    /**
     * Lazily created single instance. oauthLoadingDialog and onThirdPartyAuthListener live on it,
     * so every caller sees the values most recently set by any other caller.
     */
    private static ThirdPartyShareUtil instance;

    private ThirdPartyShareUtil() {
    }

    /**
     * Creates the instance on first use and returns the same object on every later call.
     */
    public static ThirdPartyShareUtil get() {
        if (instance == null) {
            instance = new ThirdPartyShareUtil();
        }
        return instance;
    }

    /**
     * 调用WhatsApp分享功能
     */
    public void invokeWhatsAppShare(final Activity activity, final String content,
                                    final VideoBean videoBean,
                                    final UMShareListener listener) {
        // Asks Umeng whether the WhatsApp app is on the device; if it is not, only a toast is
        // shown and nothing is shared.
        boolean install = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WHATSAPP);
        Log.e(TAG, "invokeWhatsAppShare:::install--->>>" + install);
        if (!install) {
            // The uninstall_tip format takes the platform name twice, so "WhatsApp" is passed for
            // both placeholders.
            ToastUtils.showShort(String.format(activity.getResources().getString(R.string.uninstall_tip), "WhatsApp", "WhatsApp"));
            return;
        }

        //WhatsApp的分享格式：视频名称+分享链接
        if (videoBean != null && videoBean.getDetail() != null) {
            // A caller-supplied listener replaces this default completely, so the share count is
            // reported only when the caller passes null. Nothing is shared when videoBean or its
            // detail is null.
            UMShareListener shareListener = (null == listener) ? new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.e(TAG, "-----invokeWhatsAppShare::onStart-----");
                }

                // onResult is the success callback, so only a completed share reports the asset to
                // WatchShareNumHelper.postShareNum. A cancel or an error only logs.
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    Log.e(TAG, "-----invokeWhatsAppShare::onResult-----");

                    //分享成功之后告诉服务器接口进行计数
                    WatchShareNumHelper.postShareNum(0, videoBean.getDetail().getAssetId(), new WatchShareNumHelper.OnPostShareNumListener() {
                        @Override
                        public void onPostShareNum(String shareNumBeanJson) {
                            Log.e(TAG, "post share success, shareNum is--->>>" + shareNumBeanJson);
                        }
                    });
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Log.e(TAG, "invokeWhatsAppShare::onError--->>>" + throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Log.e(TAG, "-----invokeWhatsAppShare::onCancel-----");
                }
            } : listener;
            // Plain text, not a web card: asset name, three spaces, then the share page link. For
            // assetId 42 and LANG "en", the link's query is "assetId=42&l=en".
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WHATSAPP)
                    .withText(videoBean.getDetail().getAssetName() + "   https://m.share.example/ssr/nshare?assetId=" + videoBean.getDetail().getAssetId() + "&l=" + PreferencesUtil.getString("LANG"))
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * 调用第三方社交软件分享
     */
    public void invokeShareProceed(final Activity activity, final String shareText,
                                   final VideoBean videoBean, int shareType,
                                   UMShareListener listener) {
        // WEIXIN is the fallback when shareType is not 1 to 4, and platformName then stays empty.
        // Type 4 also leaves the name empty, so its uninstall toast shows no name.
        SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
        String platformName = "";
        // shareType 1 maps to WEIXIN and 2 to WEIXIN_CIRCLE, and both use the wx label; 3 maps to
        // FACEBOOK and 4 to WHATSAPP.
        switch (shareType) {
            case 1:
                share_media = SHARE_MEDIA.WEIXIN;
                platformName = activity.getResources().getString(R.string.wx);
                break;
            case 2:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                platformName = activity.getResources().getString(R.string.wx);
                break;
            case 3:
                share_media = SHARE_MEDIA.FACEBOOK;
                platformName = activity.getResources().getString(R.string.register_11);
                break;
            case 4:
                share_media = SHARE_MEDIA.WHATSAPP;
                break;
        }

        // The install check runs before the videoBean check, so a missing app shows its toast even
        // when there is nothing to share.
        boolean install = UMShareAPI.get(activity).isInstall(activity, share_media);
        Log.e(TAG, "invokeShareProceed:::install--->>>" + install);
        if (!install) {
            ToastUtils.showShort(String.format(activity.getResources().getString(R.string.uninstall_tip), platformName, platformName));
            return;
        }

        if (videoBean != null && videoBean.getDetail() != null) {
            // The default listener is built only when the caller passes none. Like the WhatsApp
            // variant, it posts the share count only from onResult.
            if (null == listener) {
                listener = new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e(TAG, "invokeWXShareChat:::onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e(TAG, "invokeWXShareChat:::onResult");
                        //分享成功之后告诉服务器接口进行计数
                        WatchShareNumHelper.postShareNum(0, videoBean.getDetail().getAssetId(), new WatchShareNumHelper.OnPostShareNumListener() {
                            @Override
                            public void onPostShareNum(String shareNumBeanJson) {
                                Log.e(TAG, "post share success, shareNum is--->>>" + shareNumBeanJson);
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.e(TAG, "invokeWXShareChat:::onError--->>>" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.e(TAG, "invokeWXShareChat:::onCancel");
                    }
                };
            }
            // Uses the same share page as the WhatsApp text, with the asset id and the saved LANG
            // preference as query values.
            String shareH5Url = "https://m.share.example/ssr/nshare?assetId=" + videoBean.getDetail().getAssetId() + "&l=" + PreferencesUtil.getString("LANG");
            Log.e(TAG, "分享的h5地址为url--->>>" + shareH5Url);

            UMWeb web = new UMWeb(shareH5Url);
            // Picks the thumbnail in this order: bgImg, then assetImg, then the launcher icon
            // resource. For example, an empty bgImg and an assetImg of "a.jpg" give a UMImage
            // loaded from "a.jpg".
            String umImageUrl = !TextUtils.isEmpty(videoBean.getDetail().getBgImg()) ? videoBean.getDetail().getBgImg() : videoBean.getDetail().getAssetImg();
            UMImage thumb = !TextUtils.isEmpty(umImageUrl) ? new UMImage(activity, umImageUrl) : new UMImage(activity, R.mipmap.ic_launcher);
            web.setTitle(videoBean.getDetail().getAssetName());//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(videoBean.getDetail().getDescription());//描述

            // Shares a web card with title, thumbnail and description, so the target app shows a
            // link preview instead of plain text.
            new ShareAction(activity).setPlatform(share_media)
                    .withMedia(web)
                    .setCallback(listener)
                    .share();
        }
    }


    /**
     * 调用第三方平台授权流程
     */
    public void invokeOauthProceed(final Activity activity,
                                   int platformType, final int invokeType) {
        // platformType 1 maps to WEIXIN, 2 to FACEBOOK and 3 to INSTAGRAM; any other value keeps
        // WEIXIN with an empty name. invokeType 1 means login, and any other value is treated as
        // bind.
        SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
        String platformName = "";
        switch (platformType) {
            case 1:
                share_media = SHARE_MEDIA.WEIXIN;
                platformName = activity.getResources().getString(R.string.wx);
                break;
            case 2:
                share_media = SHARE_MEDIA.FACEBOOK;
                platformName = activity.getResources().getString(R.string.register_11);
                UMShareAPI.get(activity).isAuthorize(activity, share_media);
                break;
            case 3:
                share_media = SHARE_MEDIA.INSTAGRAM;
                platformName = activity.getResources().getString(R.string.register_10);
                break;
        }

        // These final copies exist because the anonymous dialog, Publisher and callback classes
        // below can only capture final locals.
        final String finalPlatformName = platformName;
        Log.e(TAG, "invokeOauthProceed:::" + finalPlatformName + "平台登录流程");

        final SHARE_MEDIA finalShare_media = share_media;
        final int finalPlatformType = platformType;
        // Step one shows a confirm dialog and emits whether the platform is already authorized.
        // Step two shows a loading dialog if it is, then passes on. Step three fetches the
        // platform profile as a ThirdPartyOauthBean, and the consumer logs in or hands the bean to
        // the bind listener. Every exit before the consumer calls onComplete, so the consumer runs
        // only when a profile was obtained.
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> emitter) throws Exception {
                //提示弹窗（未登录过某第三方平台）
                MainLooper.post_(new Runnable() {
                    @Override
                    public void run() {
                        // This dialog is built inside a runnable posted with MainLooper.post_,
                        // because subscribeOn puts this subscribe method on a new thread and
                        // dialogs must be shown from the main thread.
                        EDialog.build(R.layout.layout_third_party_oauth_tip_dialog)
                                .setBgColor(activity.getResources().getColor(R.color.color_82d8d8d8))
                                .setBgRadius(activity.getResources().getDimensionPixelOffset(R.dimen.dp_14),
                                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_14),
                                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_14),
                                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_14))
                                .setWidth(activity.getResources().getDimensionPixelOffset(R.dimen.dp_270))
                                .setHeight(activity.getResources().getDimensionPixelOffset(R.dimen.dp_140))
                                .build(activity)
                                .setCanceledWhenTouchOutside(false)
                                .setOnShowListener(new EDialog.DialogOnShowListener() {
                                    @Override
                                    public void onShow(EDialog dialog) {
                                        // The title is filled in only after the dialog is shown,
                                        // because its views exist only from then on.
                                        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
                                        dialogTitle.setText(String.format(activity.getResources().getString(R.string.third_party_dialog_title), finalPlatformName));
                                    }
                                })
                                .setOnClickListener(new EDialog.DialogOnClickListener() {
                                    @Override
                                    public void onClick(View v, EDialog dialog) {
                                        // Cancel completes the stream without a value, so no later
                                        // step runs and no callback listener is told.
                                        if (v.getId() == R.id.dialog_cancel) { //取消
                                            dialog.dismiss();
                                            emitter.onComplete();
                                            Log.e(TAG, "invokeOauthProceed:::点击了取消按钮，流程结束");
                                        } else if (v.getId() == R.id.dialog_open) {
                                            dialog.dismiss();
                                            // The install check happens only after the user taps
                                            // open. A missing app shows the toast and ends the
                                            // flow the same way cancel does.
                                            boolean install = UMShareAPI.get(activity).isInstall(activity, finalShare_media);
                                            Log.e(TAG, "invokeOauthProceed:::install--->>>" + install);
                                            if (!install) {
                                                ToastUtils.showShort(String.format(activity.getResources().getString(R.string.uninstall_tip), finalPlatformName, finalPlatformName));
                                                emitter.onComplete();
                                                return;
                                            }

                                            //跳转应用授权
                                            Log.e(TAG, "invokeOauthProceed:::点击了打开按钮，打开应用授权");
                                            boolean authorize = false;
                                            // Platform type 3 skips isAuthorize, so it always
                                            // emits false and never gets the loading dialog.
                                            if (finalPlatformType != 3) {
                                                authorize = UMShareAPI.get(activity).isAuthorize(activity, finalShare_media);
                                                Log.e(TAG, "invokeOauthProceed:::authorize--->>>" + authorize);
                                            }
                                            // Emitted from the click handler on the main thread,
                                            // so the next flatMap step also starts on the main
                                            // thread, where it may build a dialog.
                                            emitter.onNext(authorize);
                                        }
                                    }
                                }, R.id.dialog_cancel, R.id.dialog_open)
                                .show();
                    }
                });
            }
            //第一步
        }, BackpressureStrategy.LATEST).flatMap(new Function<Boolean, Publisher<Boolean>>() {
            @Override
            public Publisher<Boolean> apply(final Boolean aBoolean) throws Exception {
                // The inner Publisher emits true exactly once on both branches. Only the path to
                // step three differs: after the loading dialog appears, or at once.
                return new Publisher<Boolean>() {
                    @Override
                    public void subscribe(final Subscriber<? super Boolean> subscriber) {
                        if (null != aBoolean && aBoolean.booleanValue()) {
                            Log.e(TAG, "invokeOauthProceed:::已授权过，弹出授权加载框");
                            // Kept in the shared field so that the Umeng callbacks,
                            // thirdPartyLoginSuccess and the bind listener can dismiss it later. A
                            // later authorized run overwrites it.
                            oauthLoadingDialog = EDialog.build(R.layout.layout_oauth_loading_dialog)
                                    .setBgColor(Color.parseColor("#E6434343"))
                                    .setBgRadius(activity.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                                            activity.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                                            activity.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                                            activity.getResources().getDimensionPixelOffset(R.dimen.dp_15))
                                    .setWidth(activity.getResources().getDimensionPixelOffset(R.dimen.dp_216))
                                    .setHeight(activity.getResources().getDimensionPixelOffset(R.dimen.dp_48))
                                    .build(activity)
                                    .setCanceledWhenTouchOutside(false)
                                    .setOnShowListener(new EDialog.DialogOnShowListener() {
                                        @Override
                                        public void onShow(EDialog dialog) {
                                            //动画
                                            ImageView imgView = (ImageView) dialog.findViewById(R.id.oauth_loading_img);
                                            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.widget_setting_loading);
                                            LinearInterpolator linearInterpolator = new LinearInterpolator();
                                            animation.setInterpolator(linearInterpolator);
                                            imgView.startAnimation(animation);

                                            // The flow goes on only from onShow, so the profile
                                            // request starts after the spinner is visible.
                                            subscriber.onNext(true);  //继续执行流程
                                        }
                                    });
                            oauthLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Returning true for the back key consumes it. Together with
                                    // the disabled outside touch, this means the user cannot
                                    // dismiss the spinner; only the flow's own exits can.
                                    return keyCode == KeyEvent.KEYCODE_BACK;
                                }
                            });
                            oauthLoadingDialog.show();
                        } else {
                            Log.e(TAG, "invokeOauthProceed:::未授权过，弹窗");
                            // No loading dialog is shown for an unauthorized platform, because the
                            // platform's own authorization screen takes over.
                            subscriber.onNext(true); //直接执行流程
                        }
                    }
                };
            }
        }).flatMap(new Function<Boolean, Publisher<ThirdPartyOauthBean>>() {
            @Override
            public Publisher<ThirdPartyOauthBean> apply(Boolean aBoolean) throws Exception {
                return new Publisher<ThirdPartyOauthBean>() {
                    @Override
                    public void subscribe(Subscriber<? super ThirdPartyOauthBean> subscriber) {
                        // Instagram uses a web authorization page in InstagramOauthWebActivity
                        // instead of the Umeng profile call.
                        if (finalPlatformType == 3) {
                            Log.e(TAG, "invokeOauthProceed:::Instagram平台授权流程");
                            //进入网页授权
                            Intent intent = new Intent(activity, InstagramOauthWebActivity.class);
                            String client_id = "YOUR_INSTAGRAM_CLIENT_ID";
                            String UinRedirectUri = "https://oauth.example/redirect/back";
                            String scope = "user_profile,user_media";
                            // The authorize URL is built from client_id, redirect_uri, scope and
                            // response_type=code, and it is passed to the web activity in the
                            // "url" extra.
                            String url = String.format("https://www.instagram.com/oauth/authorize?client_id=%s&redirect_uri=%s&scope=%s&response_type=%s", client_id, UinRedirectUri, scope, "code");
                            intent.putExtra("url", url);
                            // The result comes back through the calling activity's
                            // onActivityResult with REQUEST_CODE_INS. This chain completes here
                            // without a value, so the consumer below never runs for Instagram.
                            activity.startActivityForResult(intent, REQUEST_CODE_INS);
                            subscriber.onComplete(); //至此流程结束
                        } else { //第三方社交平台
                            // getPlatformInfo both authorizes and returns the user profile map.
                            // Exactly one of onComplete, onError or onCancel ends this inner
                            // stream.
                            UMShareAPI.get(activity).getPlatformInfo(activity, finalShare_media, new UMAuthListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    Log.e(TAG, "invokeOauthProceed::onStart");
                                    // The start, error and cancel callbacks reach the listener
                                    // only when invokeType is 2. The login flow reports these
                                    // outcomes through the dialog dismissal alone.
                                    if (null != onThirdPartyAuthListener && invokeType == 2) {
                                        onThirdPartyAuthListener.onAuthStart(share_media);
                                    }
                                }

                                @Override
                                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                    // A null map is treated like an error: the listener, if one is
                                    // set, is told, the spinner is closed, and the stream ends
                                    // without a value.
                                    if (map == null) {
                                        if (null != onThirdPartyAuthListener && invokeType == 2) {
                                            onThirdPartyAuthListener.onAuthError(share_media, new Throwable("获取的用户信息为null"));
                                        }
                                        if (null != oauthLoadingDialog && oauthLoadingDialog.isShowing()) {
                                            oauthLoadingDialog.dismiss();
                                        }
                                        subscriber.onComplete();
                                    } else {
                                        Log.e(TAG, "invokeOauthProceed::onComplete:::action--->>>" + i);
                                        ThirdPartyOauthBean thirdPartyOauthBean = new ThirdPartyOauthBean();

                                        // optString returns an empty string for any key the map
                                        // lacks, so the bean never holds null for these fields.
                                        JSONObject jsonObject = new JSONObject(map);
                                        // platformType is stored as the same number the caller
                                        // passed, as a string (for example "2" for FACEBOOK),
                                        // which the server calls below also expect.
                                        thirdPartyOauthBean.setPlatformType(String.valueOf(finalPlatformType));
                                        thirdPartyOauthBean.setUid(jsonObject.optString("uid"));
                                        thirdPartyOauthBean.setAccessToken(jsonObject.optString("accessToken"));
                                        thirdPartyOauthBean.setCountry(jsonObject.optString("country"));
                                        thirdPartyOauthBean.setGender(jsonObject.optString("gender"));
                                        thirdPartyOauthBean.setRefreshToken(jsonObject.optString("refreshToken"));
                                        thirdPartyOauthBean.setUserImgUrl(jsonObject.optString("iconurl"));
                                        thirdPartyOauthBean.setUserName(jsonObject.optString("name"));

                                        // This bean is the only value that reaches the consumer;
                                        // observeOn hands it to the main thread.
                                        subscriber.onNext(thirdPartyOauthBean); //至此流程结束
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                    Log.e(TAG, "invokeOauthProceed::onError--->>>" + throwable.getMessage());
                                    if (null != onThirdPartyAuthListener && invokeType == 2) {
                                        onThirdPartyAuthListener.onAuthError(share_media, throwable);
                                    }
                                    // On error or cancel the spinner is closed here, because the
                                    // consumer that would otherwise close it will not run.
                                    if (null != oauthLoadingDialog && oauthLoadingDialog.isShowing()) {
                                        oauthLoadingDialog.dismiss();
                                    }
                                    subscriber.onComplete();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media, int i) {
                                    Log.e(TAG, "invokeOauthProceed::onCancel:::action--->>>" + i);
                                    if (null != onThirdPartyAuthListener && invokeType == 2) {
                                        onThirdPartyAuthListener.onAuthCancel(share_media);
                                    }
                                    if (null != oauthLoadingDialog && oauthLoadingDialog.isShowing()) {
                                        oauthLoadingDialog.dismiss();
                                    }
                                    subscriber.onComplete();
                                }
                            });
                        }
                    }
                };
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ThirdPartyOauthBean>() {
                    @Override
                    public void accept(ThirdPartyOauthBean thirdPartyOauthBean) throws Exception {
                        // Runs on the main thread because of observeOn, so it can start activities
                        // and show toasts directly.
                        Log.e(TAG, "invokeOauthProceed::accept:::thirdPartyOauthBean--->>>" + thirdPartyOauthBean.toString());
                        // Login asks the server whether this platform uid is bound. A 200 answer
                        // is handled inside thirdPartyLoginSuccess and never reaches this
                        // listener, so the listener only sees other codes.
                        if (invokeType == 1) { //登录
                            invokeCheckThirdPartBind(activity, String.valueOf(finalPlatformType), thirdPartyOauthBean.getUid(), new OnHttpRequestListener() {
                                @Override
                                public void onRequestSuccess(String response, ResponseExtra extra) {
                                    Log.e(TAG, "invokeCheckThirdPartBind::onRequestSuccess:::response--->>>" + response);
                                    if (null != oauthLoadingDialog && oauthLoadingDialog.isShowing()) {
                                        oauthLoadingDialog.dismiss();
                                    }
                                    //{"code":"2010","msg":"未绑定手机号"}
                                    try {
                                        // Code "2010" means no phone number is bound yet, so
                                        // BindCellPhoneNumberActivity opens with originalType and
                                        // originalId. Any other code that reaches here shows the
                                        // register_50 toast. A body that is not JSON is only
                                        // printed.
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (TextUtils.equals("2010", jsonObject.optString("code"))) { //执行绑定手机号流程
                                            Log.e(TAG, "invokeCheckThirdPartBind::未绑定手机号,执行绑定手机号流程");
                                            Intent intent = new Intent(activity, BindCellPhoneNumberActivity.class);
                                            intent.putExtra("originalType", String.valueOf(finalPlatformType));
                                            intent.putExtra("originalId", thirdPartyOauthBean.getUid());
                                            activity.startActivity(intent);
                                        } else {
                                            ToastUtils.showShort(activity.getResources().getString(R.string.register_50));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onRequestFail(int code, String failMessage) {
                                    Log.e(TAG, "invokeCheckThirdPartBind::onRequestFail:::code--->>>" + code);
                                    if (null != oauthLoadingDialog && oauthLoadingDialog.isShowing()) {
                                        oauthLoadingDialog.dismiss();
                                    }
                                    // An HTTP failure also closes the spinner and shows the
                                    // register_50 toast.
                                    ToastUtils.showShort(activity.getResources().getString(R.string.register_50));
                                }
                            });
                        } else { //绑定
                            //处理回调listener
                            if (null != onThirdPartyAuthListener) {
                                // For bind, the spinner is not dismissed here. It is passed as the
                                // second argument so the listener can close it after its own
                                // server call; it may be null or stale when no spinner was shown
                                // in this run.
                                onThirdPartyAuthListener.onAuthComplete(thirdPartyOauthBean, oauthLoadingDialog);
                            }
                        }
                    }
                });
    }

    /**
     * 调用第三方平台解绑流程
     */
    public void invokeDeleteOauthProceed(final Activity activity, final int bindFlag, final String platformType,
                                         final String platformId, final String userId, final String userToken,
                                         final OnHttpRequestListener listener) {
        // For unbind (bindFlag 0), a 200 from the server is emitted so that the local Umeng
        // authorization is deleted too, and the listener then gets onRequestSuccess with a null
        // extra. For bind, the listener is called straight from the HTTP callback and nothing is
        // emitted, so the local step never runs.
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(final FlowableEmitter<String> emitter) throws Exception {
                BMSUtils.changeThirdBind(bindFlag, platformType, platformId, userId, userToken, new HttpRequest.HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response, ResponseExtra extra) {
                        super.onSuccess(response, extra);
                        Log.e(TAG, "changeThirdBind:::onSuccess:::response--->>>" + response);
                        ChangeThirdPartyBindStatusBean thirdPartyBindStatusBean = JSON.fromJson(response, ChangeThirdPartyBindStatusBean.class);
                        int code = thirdPartyBindStatusBean.getCode();
                        // Local failure codes: -9999 for an unbind failure, -9998 for a bind
                        // failure, and -9997 when the server answers 2007, meaning the platform
                        // account is already bound to another account.
                        if (bindFlag == 0) { //代表解绑
                            if (code == 200) {
                                // The server unbind must succeed before the local Umeng
                                // authorization is removed, so a failed server call leaves the
                                // device authorization as it was.
                                emitter.onNext(response);
                            } else {
                                if (null != listener) {
                                    listener.onRequestFail(-9999, "解绑失败");
                                }
                            }
                        } else { //绑定
                            if (code == 200) {
                                if (null != listener) {
                                    listener.onRequestSuccess(response, extra);
                                }
                            } else if (code == 2007) {
                                if (null != listener) {
                                    listener.onRequestFail(-9997, "该第三方账号已绑定其他UTV账号");
                                }
                            } else {
                                if (null != listener) {
                                    listener.onRequestFail(-9998, "绑定失败");
                                }

                                // Only this failure branch completes the stream. The unbind
                                // failure and the other bind branches leave it open with no value.
                                emitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        super.onFail(code, message);
                        if (null != listener) {
                            if (bindFlag == 0) {
                                listener.onRequestFail(-9999, "解绑失败");
                            } else {
                                listener.onRequestFail(-9998, "绑定失败");
                            }
                        }
                    }
                });
            }
            //第一步
        }, BackpressureStrategy.LATEST).flatMap(new Function<String, Publisher<String>>() {
            @Override
            public Publisher<String> apply(final String response) throws Exception {
                return new Publisher<String>() {
                    @Override
                    public void subscribe(final Subscriber<? super String> subscriber) {
                        // platformType arrives as a string here ("1", "2" or "3"), unlike the int
                        // used by invokeOauthProceed. Any other value deletes the WEIXIN
                        // authorization.
                        SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
                        switch (platformType) {
                            case "1":
                                share_media = SHARE_MEDIA.WEIXIN;
                                break;
                            case "2":
                                share_media = SHARE_MEDIA.FACEBOOK;
                                break;
                            case "3":
                                share_media = SHARE_MEDIA.INSTAGRAM;
                                break;
                        }

                        // Uses the same platform mapping as invokeOauthProceed, so the
                        // authorization removed here is the one that sign-in created.
                        UMShareAPI.get(activity).deleteOauth(activity, share_media, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Log.e(TAG, "invokeDeleteOauthProceed::onStart");
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                Log.e(TAG, "invokeDeleteOauthProceed::onComplete:::action--->>>" + i);
                                // Passes on the server's response, not the Umeng result, so the
                                // caller sees the unbind reply.
                                subscriber.onNext(response);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                Log.e(TAG, "invokeDeleteOauthProceed::onError--->>>" + throwable.getMessage());
                                // On a local error or cancel the stream ends without a value and
                                // the listener gets no call at all, even though the server unbind
                                // has already succeeded.
                                subscriber.onComplete();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                Log.e(TAG, "invokeDeleteOauthProceed::onCancel:::action--->>>" + i);
                                subscriber.onComplete();
                            }
                        });
                    }
                };
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        //交由调用者处理
                        if (null != listener) {
                            // The extra is null here because the server's ResponseExtra is not
                            // carried through the chain.
                            listener.onRequestSuccess(response, null);
                        }
                    }
                });

    }

    /**
     * description ：校验第三方绑定状态
     */
    public void invokeCheckThirdPartBind(final Context context, String platformType, String uid,
                                         final OnHttpRequestListener listener) {
        // A successful HTTP reply goes to thirdPartyLoginSuccess, which either logs the user in or
        // passes the reply on. An HTTP failure passes the code and message on unchanged.
        BMSUtils.checkThirdBind(platformType, uid, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra extra) {
                super.onSuccess(response, extra);
                thirdPartyLoginSuccess(context, response, extra, listener);
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                if (null != listener) {
                    listener.onRequestFail(code, message);
                }
            }
        });
    }

    /**
     * Reads the bind-check or login reply. Code "200" saves the session fields and goes on to
     * cmLogin, and the listener is not called. Any other code goes to listener.onRequestSuccess,
     * so callers must inspect the code themselves.
     */
    public void thirdPartyLoginSuccess(Context context, String response,
                                       ResponseExtra extra, OnHttpRequestListener listener) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (TextUtils.equals("200", jsonObject.optString("code"))) {  //200代表登录成功
                // The spinner from invokeOauthProceed is closed as soon as login succeeds, before
                // the slower cmLogin request.
                if (null != oauthLoadingDialog && oauthLoadingDialog.isShowing()) {
                    oauthLoadingDialog.dismiss();
                }
                JSONObject data = jsonObject.optJSONObject("data");
                // Only the first entry of data.langs is used. An empty array makes getJSONObject
                // throw JSONException, which the catch prints, so nothing after it is saved and
                // cmLogin is skipped.
                JSONObject jObject = data.optJSONArray("langs").getJSONObject(0);

                PreferencesUtil.saveString("address", jObject.optString("address"));
                PreferencesUtil.saveString("name", jObject.optString("name"));
                PreferencesUtil.saveString("localz", jObject.optString("localz"));

                PreferencesUtil.saveString("userId", data.optString("userId"));
                PreferencesUtil.saveString("accountId", data.optString("accountId"));
                PreferencesUtil.saveString("userToken", data.optString("userToken"));
                // The stored image is the prefix joined with the image path, for example "p/" plus
                // "u.jpg" giving "p/u.jpg".
                PreferencesUtil.saveString("image", data.optString("imgPrefix") + data.optString("image"));
                PreferencesUtil.saveString("email", data.optString("email"));

                // cmLogin reads accountId from preferences, so it must run after the saves above.
                cmLogin(context);
            } else {
                if (null != listener) {
                    listener.onRequestSuccess(response, extra);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cmLogin(Context context) {
        // The locale zh_CN is sent as zh_TW; every other LANG value is sent unchanged. The network
        // type is always sent as "wifi".
        String mParam = String.format(Constant.CM_PARMA, PreferencesUtil.getString("accountId"), "wifi",
                TextUtils.equals("zh_CN", PreferencesUtil.getString("LANG")) ?
                        "zh_TW" : PreferencesUtil.getString("LANG"));
        String areaCode = PreferencesUtil.getString("areaCode");
        // Plus signs are removed from the area code, so "+852" becomes "852", and the stripped
        // value is saved back so later reads get it without the plus.
        String signUrl = "cmLogin.action?" + mParam + "&areaCode=" + areaCode.replace("+", "");
        PreferencesUtil.saveString("areaCode", areaCode.replace("+", ""));
        Log.e("TAG", "cmLogin: " + Uri.parse(RequestManager.HMVOD_URL + signUrl).getQuery());
        // The signature is MD5.encode of the full URL's query string with "&secret=" and
        // Constant.CM_SECRET appended. It is added as the last parameter, so the secret itself is
        // never sent.
        signUrl = signUrl + "&sign=" +
                MD5.encode(Uri.parse(RequestManager.HMVOD_URL + signUrl).getQuery() +
                        "&secret=" + Constant.CM_SECRET);
        // Only requestSuccess does any work. The other callbacks are empty, so a failed request
        // leaves login_status unset and shows nothing.
        RequestManager.getHMVODXML(new StringReqEntity(signUrl, new HashMap<>()),
                new RequestListener() {
                    @Override
                    public void requestSuccess(String content, JSONObject jsonObject) {
                        // A reply without a "login" object is ignored, so no token is saved and
                        // LoginSuccessActivity does not open.
                        JSONObject obj = jsonObject.optJSONObject("login");
                        if (obj == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        CmLoginBean cmLoginBean = gson.fromJson(obj.toString(), CmLoginBean.class);
                        // The cm token and login_status are saved before the success screen opens,
                        // so that screen can read them.
                        PreferencesUtil.saveString("cm_token", cmLoginBean.getToken());
                        PreferencesUtil.saveBoolean("login_status", true);
                        // The type extra "5" is passed to LoginSuccessActivity. After it starts,
                        // VideoCacheUtil.addBatch is called.
                        Intent intent = new Intent(context, LoginSuccessActivity.class);
                        intent.putExtra("type", "5");
                        context.startActivity(intent);

                        VideoCacheUtil.addBatch();
                    }

                    @Override
                    public void requestXmlSuccess(String url, String jsonObject) {
                    }

                    @Override
                    public void requestError(String msg, int type, String data, String url) {
                    }

                    @Override
                    public void requestFinish(String data) {
                    }

                    @Override
                    public void requestStart(String data) {
                    }

                }, "", "cmLogin");
    }

    /**
     * Posts the saved user id and token with the language, platformCode and version as a JSON
     * body. On success, the profile is stored in DiskCacheHelper under "UserInfoData" before the
     * listener gets it.
     */
    public void fetchLatestUserInfo(OnFetchLatestUserInfoListener onFetchLatestUserInfoListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("platformCode", Constant.platformCode);
        params.put("lang", PreferencesUtil.getString("LANG"));
        params.put("userId", PreferencesUtil.getString("userId"));
        params.put("userToken", PreferencesUtil.getString("userToken"));
        params.put("version", RequestManager.version);
        String url = RequestManager.BMS_ROOT_URL + "user/login/getUserInfo";
        Log.e(TAG, "fetchLatestUserInfo:::url--->>>" + url);
        // method(1) is the request method code passed to HttpRequest. The url is built again here
        // instead of reusing the local url variable, with the same value.
        HttpRequest.proxy()
                .method(1)
                .bodyContentType(CommonRequest.BodyContentType.JSON)
                .url(RequestManager.BMS_ROOT_URL + "user/login/getUserInfo")
                .body(JSON.toJson(params))
                .callback(new HttpRequest.HttpCallback<String>() {
                    @Override
                    public void onSuccess(String resultJson, ResponseExtra extra) {
                        super.onSuccess(resultJson, extra);
                        Log.e(TAG, "fetchLatestUserInfo:::onSuccess:::response--->>>" + resultJson);
                        // Each failure path passes null to the listener: an unparsable body, a
                        // missing data object, or an HTTP failure. A null argument therefore means
                        // no fresh profile is available.
                        UserInfoBean userInfoBean = JSON.fromJson(resultJson, UserInfoBean.class);
                        if (null == userInfoBean) {
                            if (null != onFetchLatestUserInfoListener) {
                                onFetchLatestUserInfoListener.latestUserInfo(null);
                            }
                            return;
                        }

                        //从userInfoBean中拿到dataBean
                        UserInfoBean.DataBean dataBean = userInfoBean.getData();
                        // On failure the previously cached "UserInfoData" entry is left as it was,
                        // because the cache is written only when a data object exists.
                        if (null == dataBean) {
                            if (null != onFetchLatestUserInfoListener) {
                                onFetchLatestUserInfoListener.latestUserInfo(null);
                            }
                            return;
                        }

                        //缓存到本地
                        DiskCacheHelper.get().put("UserInfoData", dataBean);

                        if (null != onFetchLatestUserInfoListener) {
                            onFetchLatestUserInfoListener.latestUserInfo(dataBean);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        super.onFail(code, message);
                        Log.e(TAG, "fetchLatestUserInfo:::onFail:::code--->>>" + code);
                        if (null != onFetchLatestUserInfoListener) {
                            onFetchLatestUserInfoListener.latestUserInfo(null);
                        }
                    }
                }).perform();
    }

    /**
     * Spinner shared by invokeOauthProceed and thirdPartyLoginSuccess. It is not cleared after
     * dismissal, which is why every use checks isShowing.
     */
    private EDialog oauthLoadingDialog;
    /**
     * The listener stays set until replaced and is used by every later bind flow, so set it before
     * calling invokeOauthProceed with invokeType 2.
     */
    public void setOnThirdPartyAuthListener(OnThirdPartyAuthListener onThirdPartyAuthListener) {
        this.onThirdPartyAuthListener = onThirdPartyAuthListener;
    }

    private OnThirdPartyAuthListener onThirdPartyAuthListener;
    /**
     * Request code used with startActivityForResult for the Instagram web activity; the caller's
     * onActivityResult must match on it.
     */
    public static final int REQUEST_CODE_INS = 99;
    public static final int RESULT_CODE_INS = 100;

    /**
     * The arguments by call are: onAuthStart gets the SHARE_MEDIA, onAuthComplete gets the
     * ThirdPartyOauthBean and the loading EDialog, onAuthError gets the SHARE_MEDIA and a
     * Throwable, and onAuthCancel gets the SHARE_MEDIA.
     */
    public interface OnThirdPartyAuthListener {

        void onAuthStart(Object... args);

        void onAuthComplete(Object... args);

        void onAuthError(Object... args);

        void onAuthCancel(Object... args);

    }

    /**
     * Receives the fresh profile, or null on any failure.
     */
    public interface OnFetchLatestUserInfoListener {
        void latestUserInfo(UserInfoBean.DataBean userInfoBeanData);
    }

    /**
     * The failure code is either the HTTP status passed on by invokeCheckThirdPartBind or one of
     * the negative local codes from invokeDeleteOauthProceed. The extra is null on the unbind
     * path.
     */
    public interface OnHttpRequestListener {

        void onRequestSuccess(String resultString, ResponseExtra extra);

        void onRequestFail(int code, String failMessage);

    }

}
