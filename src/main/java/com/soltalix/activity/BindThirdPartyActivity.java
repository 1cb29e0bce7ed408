/*
 * Shows and changes which third-party sign-in accounts are linked to the current user, with one
 * button for each platform type "1", "2" and "3". initDates reads the cached user record and its
 * comma-separated type and id lists. From them it sets each button's text, icon and a
 * PlatformBindSignBean tag that holds the bind flag and platform id. A click reads that tag: a
 * bound platform opens UnbindVerifyTelActivity for a result, and an unbound one starts OAuth
 * through ThirdPartyShareUtil, which reports back through the OnThirdPartyAuthListener methods
 * here. A bind accepted by the server rewrites the cached record and the button, and an unbind
 * result arriving in onActivityResult resets the button to its unbound look.
 */
package com.soltalix.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.volley.ext.ResponseExtra;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.soltalix.bean.ChangeThirdPartyBindStatusBean;
import com.soltalix.bean.PlatformBindSignBean;
import com.soltalix.bean.ThirdPartyOauthBean;
import com.soltalix.bean.UserInfoBean;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ThirdPartyShareUtil;
import com.soltalix.util.ToastUtils;
import com.lanmerel.tv.framework.cache.DiskCacheHelper;
import com.lanmerel.tv.framework.dialog.EDialog;

import hk.renrofen.an.R;

import lanmerel.tv.json.JSON;

/**
 * 三方绑定界面
 */
public class BindThirdPartyActivity extends BaseActivity implements ThirdPartyShareUtil.OnThirdPartyAuthListener {
    private static final String TAG = "BindThirdPartyActivity";

    /** facebook */
    private static final String FACEBOOK_PLATFORM_TYPE = "2";
    /** instagram */
    private static final String INSTAGRAM_PLATFORM_TYPE = "3";
    /** 微信 */
    private static final String WX_PLATFORM_TYPE = "1";


    private TextView bindFacebookBtn;
    private TextView bindWXBtn;
    private TextView bindInstagramBtn;
    /**
     * Instagram has no icon field, so its state is shown by the button text and tag alone.
     */
    private ImageView iconFacebook;
    private ImageView iconWx;

    /**
     * Cached user record read in initDates and rewritten after a bind the server accepts; it stays
     * null when nothing is cached, until a bind creates one.
     */
    private UserInfoBean.DataBean userInfoData;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bind_third_party);
    }

    @Override
    protected void initView() {
        initActionBar(getResources().getString(R.string.register_79));
        bindFacebookBtn = findViewById(R.id.bind_facebook_btn);
        bindWXBtn = findViewById(R.id.bind_wx_btn);
        bindInstagramBtn = findViewById(R.id.bind_instagram_btn);

        iconFacebook = findViewById(R.id.icon_facebook);
        iconWx = findViewById(R.id.icon_wx);

        bindFacebookBtn.setOnClickListener(this);
        bindWXBtn.setOnClickListener(this);
        bindInstagramBtn.setOnClickListener(this);

        // Registers this screen with the shared ThirdPartyShareUtil instance; onDestroy clears it
        // again.
        ThirdPartyShareUtil.get().setOnThirdPartyAuthListener(this);
    }

    @Override
    protected void initDates() {

        /// 从缓存里面获取账号等信息并显示

        userInfoData = (UserInfoBean.DataBean) DiskCacheHelper.get().getAsSerializable("UserInfoData");
        Log.e(TAG, "userInfoData--->>>" + userInfoData);
        if (userInfoData == null) {
            Log.e(TAG, "userInfoData is null, return");
            // With no cached record, all three buttons get an unbound tag with an empty id, so any
            // click starts the bind flow; texts and icons keep the layout's defaults.
            setBindTag(2, "", "1", "2", "3");
            return;
        }
        String originalType = userInfoData.getOriginalType();
        Log.e(TAG, "originalType--->>>" + originalType);
        if (!TextUtils.isEmpty(originalType)) {

            // 未绑定的
            if (!originalType.contains("1")) { // 判断是否包含
                bindWXBtn.setText(getResources().getString(R.string.register_80));
                iconWx.setImageResource(R.mipmap.pic_200_01);
                setBindTag(2, "", "1");
            }
            if (!originalType.contains("2")) { // 判断是否包含
                bindFacebookBtn.setText(getResources().getString(R.string.register_80));
                iconFacebook.setImageResource(R.mipmap.pic_201_01);
                setBindTag(2, "", "2");
            }
            if (!originalType.contains("3")) { // 判断是否包含
                bindInstagramBtn.setText(getResources().getString(R.string.register_80));
                setBindTag(2, "", "3");
            }

            /// 已绑定的

            String[] types = originalType.split(",");
            String originalId = userInfoData.getOriginalId();
            // With an empty id list, the listed types get no tag from this block, so a click on
            // them finds a null tag and starts the bind flow.
            if (!TextUtils.isEmpty(originalId)) {
                String[] ids = originalId.split(",");
                for (int i = 0; i < types.length; i++) {
                    if (TextUtils.equals("1", types[i])) {
                        bindWXBtn.setText(getResources().getString(R.string.register_81));
                        iconWx.setImageResource(R.mipmap.pic_200);
                        setBindTag(1, ids[i], "1");
                    } else if (TextUtils.equals("2", types[i])) {
                        bindFacebookBtn.setText(getResources().getString(R.string.register_81));
                        iconFacebook.setImageResource(R.mipmap.pic_201);
                        setBindTag(1, ids[i], "2");
                    } else if (TextUtils.equals("3", types[i])) {
                        bindInstagramBtn.setText(getResources().getString(R.string.register_81));
                        setBindTag(1, ids[i], "3");
                    }
                }
            }
        } else {

            /// 全未绑定的状态

            setBindTag(2, "", "1", "2", "3");
        }

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        // Each button maps to its platform constant; whether to bind or unbind is decided from
        // that button's tag in invokeBindUnbindProceed.
        switch (view.getId()) {
            case R.id.bind_facebook_btn:            // Facebook - 绑定 解绑

                invokeBindUnbindProceed(FACEBOOK_PLATFORM_TYPE);

                break;
            case R.id.bind_wx_btn:                  // 微信 - 绑定 解绑

                invokeBindUnbindProceed(WX_PLATFORM_TYPE);

                break;
            case R.id.bind_instagram_btn:           // Instagram - 绑定 解绑

                invokeBindUnbindProceed(INSTAGRAM_PLATFORM_TYPE);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the null check below, so UMShareAPI also receives results that carry no
        // Intent.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (null == data) {
            return;
        }

        // 999 is the request code used when opening the unbind screen; with resultCode 1000 its
        // extras "unbindSuccess" and "unbindPlatformType" are read.
        if (requestCode == 999 && resultCode == 1000) {
            boolean unbindSuccess = data.getBooleanExtra("unbindSuccess", false);
            Log.e(TAG, "onActivityResult:::unbindSuccess--->>>" + unbindSuccess);
            String unbindPlatformType = data.getStringExtra("unbindPlatformType");
            Log.e(TAG, "onActivityResult:::unbindPlatformType--->>>" + unbindPlatformType);

            if (unbindSuccess) {

                ToastUtils.showShort(getResources().getString(R.string.register_85));

                // 将已解绑的第三方账号设置为解绑状态

                switch (unbindPlatformType) {
                    // Only the button text, icon and tag change here; the cached "UserInfoData" is
                    // not rewritten in this path, unlike after a bind.
                    case WX_PLATFORM_TYPE:

                        bindWXBtn.setText(getResources().getString(R.string.register_80));
                        iconWx.setImageResource(R.mipmap.pic_200_01);
                        setBindTag(2, "", "1");

                        break;
                    case FACEBOOK_PLATFORM_TYPE:

                        bindFacebookBtn.setText(getResources().getString(R.string.register_80));
                        iconFacebook.setImageResource(R.mipmap.pic_201_01);
                        setBindTag(2, "", "2");

                        break;
                    case INSTAGRAM_PLATFORM_TYPE:

                        bindInstagramBtn.setText(getResources().getString(R.string.register_80));
                        setBindTag(2, "", "3");

                        break;
                }

            } else {
                ToastUtils.showShort(getResources().getString(R.string.register_86));
            }

        }

    }

    /**
     * 执行绑定解绑流程
     * @param platformType 第三方平台类型(1:微信、2:facebook、3:instagram)
     */
    private void invokeBindUnbindProceed(String platformType) {

        // 按钮上记录的绑定标示
        PlatformBindSignBean bt = null;

        // A button that has no tag yields null here, which the check below treats as unbound.
        switch (platformType) {
            case WX_PLATFORM_TYPE:
                bt = (PlatformBindSignBean) bindWXBtn.getTag();
                break;
            case FACEBOOK_PLATFORM_TYPE:
                bt = (PlatformBindSignBean) bindFacebookBtn.getTag();
                break;
            case INSTAGRAM_PLATFORM_TYPE:
                bt = (PlatformBindSignBean) bindInstagramBtn.getTag();
                break;
            default:
                bt = new PlatformBindSignBean();
                break;
        }

        // A null tag and an unbound flag both lead to the bind flow; only a tag whose isBind is
        // true opens the unbind screen, and the stored platform id is sent with it.
        if (bt != null && bt.isBind()) {
            // 已绑定过，执行解绑流程
            Log.e(TAG, platformType + "已绑定，执行解绑流程");
            Intent intent = new Intent(this, UnbindVerifyTelActivity.class);
            intent.putExtra("platformType", platformType);
            intent.putExtra("platformId", bt.getPlatformId());
            // onActivityResult matches this 999 to read the unbind outcome.
            startActivityForResult(intent, 999);
        } else {
            // 未绑定过，执行绑定流程
            Log.e(TAG, platformType + "未绑定，执行绑定流程");
            // The type string is parsed to an int for the OAuth call, so it must be numeric; the
            // outcome comes back later through onAuthComplete, onAuthError or onAuthCancel.
            ThirdPartyShareUtil.get().invokeOauthProceed(this, Integer.parseInt(platformType), 2);
        }

    }

    /**
     * 记录绑定标示
     * @param bindTag 绑定状态(1:绑定、2:解绑)
     * @param targetTypes 如果绑定标示为1，必须传入平台类型(1:微信、2:facebook、3:instagram)
     */
    private void setBindTag(int bindTag, String platformId, String ... targetTypes) {

        // Each call builds one bean and sets it as the tag of every listed button, so all of them
        // share the same bind flag and id.
        PlatformBindSignBean pb = new PlatformBindSignBean();
        // Any bindTag other than 1 counts as unbound, not only 2.
        if (bindTag == 1) {
            pb.setBind(true);
        } else {
            pb.setBind(false);
        }

        pb.setPlatformId(platformId);

        // Types other than "1", "2" and "3" are passed over without effect.
        for (String type : targetTypes) {
            switch (type) {
                case WX_PLATFORM_TYPE:
                    pb.setPlatformType("1");
                    bindWXBtn.setTag(pb);
                    break;
                case FACEBOOK_PLATFORM_TYPE:
                    pb.setPlatformType("2");
                    bindFacebookBtn.setTag(pb);
                    break;
                case INSTAGRAM_PLATFORM_TYPE:
                    pb.setPlatformType("3");
                    bindInstagramBtn.setTag(pb);
                    break;
            }
        }
    }

    @Override
    public void onAuthStart(Object... args) {

    }

    @Override
    public void onAuthComplete(Object... args) {
        // args[0] is the OAuth result, and args[1], when not null, is a dialog that is dismissed
        // once the server answers.
        final ThirdPartyOauthBean tp = (ThirdPartyOauthBean) args[0];
        if (tp == null) return;
        final String platformType = tp.getPlatformType();
        final String platformId = tp.getUid();


        // The authorised account is sent with the stored userId and userToken, and the button
        // changes only inside the success callback, after the server has answered.
        ThirdPartyShareUtil.get().invokeDeleteOauthProceed(this, 1, platformType, platformId, PreferencesUtil.getString("userId"), PreferencesUtil.getString("userToken"), new ThirdPartyShareUtil.OnHttpRequestListener() {
            @Override
            public void onRequestSuccess(String response, ResponseExtra responseExtra) {
                Log.e(TAG, "onAuthComplete:::onRequestSuccess:::response--->>>" + response);

                if (args[1] != null) {
                    EDialog eDialog = (EDialog) args[1];
                    eDialog.dismiss();
                }

                ToastUtils.showShort(getResources().getString(R.string.register_69));
                // The reply carries the complete new type and id lists; they replace the cached
                // ones, so initDates shows the same state the next time this screen opens.
                ChangeThirdPartyBindStatusBean changeThirdPartyBindStatusBean = JSON.fromJson(response, ChangeThirdPartyBindStatusBean.class);
                String originalId = changeThirdPartyBindStatusBean.getData().getOriginalId();
                String originalType = changeThirdPartyBindStatusBean.getData().getOriginalType();

                // Creates a record when none was cached, so that the cache write below still has
                // one to store.
                if (userInfoData == null) {
                    userInfoData = new UserInfoBean.DataBean();
                }

                userInfoData.setOriginalType(originalType);
                userInfoData.setOriginalId(originalId);
                DiskCacheHelper.get().put("UserInfoData", userInfoData);

                // The button is chosen by the platform in the OAuth result and tagged with its
                // uid, so a later click on it opens the unbind flow.
                if (TextUtils.equals(WX_PLATFORM_TYPE, platformType)) {
                    bindWXBtn.setText(getResources().getString(R.string.register_81));
                    iconWx.setImageResource(R.mipmap.pic_200);

                    setBindTag(1, platformId, "1");
                } else if (TextUtils.equals(FACEBOOK_PLATFORM_TYPE, platformType)) {
                    bindFacebookBtn.setText(getResources().getString(R.string.register_81));
                    iconFacebook.setImageResource(R.mipmap.pic_201);

                    setBindTag(1, platformId, "2");
                } else if (TextUtils.equals(INSTAGRAM_PLATFORM_TYPE, platformType)) {
                    bindInstagramBtn.setText(getResources().getString(R.string.register_81));

                    setBindTag(1, platformId, "3");
                }

            }

            @Override
            public void onRequestFail(int failCode, String message) {
                if (args[1] != null) {
                    EDialog eDialog = (EDialog) args[1];
                    eDialog.dismiss();
                }

                // Fail codes other than these two dismiss the dialog and show no message.
                if (failCode == -9997) {
                    ToastUtils.showShort("该第三方账号已绑定其他UTV账号");
                } else if (failCode == -9998) {
                    ToastUtils.showShort(getResources().getString(R.string.register_82));
                }
            }
        });

    }

    @Override
    public void onAuthError(Object... args) {
        // Errors and cancellation show the same message as a failed bind request.
        ToastUtils.showShort(getResources().getString(R.string.register_82));
    }

    @Override
    public void onAuthCancel(Object... args) {
        ToastUtils.showShort(getResources().getString(R.string.register_82));
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the shared util no longer calls back into this
        // destroyed screen.
        ThirdPartyShareUtil.get().setOnThirdPartyAuthListener(null);
        super.onDestroy();
    }


}
