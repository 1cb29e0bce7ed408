/*
 * Sets up Umeng statistics and push in two stages and turns each received notification into a
 * stored PushMsgBean. initPreUMeng runs early with only the app key and channel. initUMeng later
 * does the full init with the push secret and registers the device for push. dealPushMessage
 * installs the handler that calls savePushMessage for each notification.
 */
package com.soltalix.util.umeng;

import android.content.Context;
import android.util.Log;

import com.soltalix.bean.PushMsgBean;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import hk.renrofen.an.BuildConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Umeng statistics and push: pre-init at start, full init once the user has agreed, and the push
 * inbox (every notification received is kept as a PushMsgBean for the message center).
 */
public class UMConfigHelper {
    private static final String TAG = "UMConfigHelper";
    /**
     * The test or release key is chosen at compile time by BuildConfig.isTestEnvironment, and the
     * push secret below follows the same flag.
     */
    private static final String APP_KEY = BuildConfig.isTestEnvironment ? "YOUR_UMENG_TEST_APP_KEY" : "YOUR_UMENG_APP_KEY";
    private static final String PUSH_SECRET = BuildConfig.isTestEnvironment ? "YOUR_UMENG_TEST_PUSH_SECRET" : "YOUR_UMENG_PUSH_SECRET";

    public static void initPreUMeng(Context context) {
        // The channel string "Umeng" is the same here and in the full init.
        UMConfigure.preInit(context, APP_KEY, "Umeng");
    }

    public static void initUMeng(Context context) {
        UMConfigure.init(context, APP_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, PUSH_SECRET);
        // The registration result is only logged; the device token is not kept here.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e(TAG, "push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "push not registered: " + s + ", " + s1);
            }
        });
    }

    public static void dealPushMessage(Context context) {
        PushAgent.getInstance(context).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // The superclass call comes first so the notification is still shown as usual, and
                // saving happens after it.
                super.dealWithNotificationMessage(context, msg);
                savePushMessage(msg);
            }
        });
    }

    /** Extras of a push: "type", "layout" and "url" say which page a tap opens. */
    static void savePushMessage(UMessage msg) {
        // extra may be null for a push sent without custom fields, and then type, layout and url
        // stay null.
        Map<String, String> extra = msg.extra;
        long now = System.currentTimeMillis();
        PushMsgBean bean = new PushMsgBean();
        bean.setTitle(msg.title);
        bean.setText(msg.text);
        bean.setImg(msg.img);
        bean.setType(extra == null ? null : extra.get("type"));
        bean.setLayout(extra == null ? null : extra.get("layout"));
        bean.setUrl(extra == null ? null : extra.get("url"));
        // The time is stored twice: as epoch milliseconds and as minute-precision text in the
        // device's default time zone.
        bean.setTimeMills(now);
        bean.setTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(now)));
        // A new record starts as not yet tapped.
        bean.setClickFlag(false);
        bean.save();
    }
}
