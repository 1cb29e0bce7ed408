/*
 * Checks under Robolectric that PaySDK refuses a payment type that was never initialised or whose
 * module is absent, and that a WeChat payment hands the caller's listener to WXPayHelper so that
 * WXPayEntryActivity's answers reach it. The shared listener records each callback as a string in
 * results, so a test checks the kind and order of answers by comparing that list.
 */
package com.lanmerel.tv.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import com.lanmerel.tv.pay.model.WXPayReq;
import com.lanmerel.tv.pay_wx.WXPayHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import hk.renrofen.an.wxapi.WXPayEntryActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaySDKTest {

    /**
     * Filled in call order by the listener below. JUnit makes a new test instance for each test,
     * so the list starts empty every time.
     */
    private final List<String> results = new ArrayList<>();

    private final IPayResultListener listener = new IPayResultListener() {
        @Override
        public void onPaySuccess(String orderId) {
            results.add("paid");
        }

        @Override
        public void onPayError(String errorCode, String errorMsg) {
            // The code goes into the entry, so an answer with ERR_COMM is expected as "error -1".
            results.add("error " + errorCode);
        }

        @Override
        public void onPayCancel() {
            results.add("cancel");
        }
    };

    @Test
    public void aTypeNeedsInitAndItsModule() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        try {
            // No google helper has been set up yet, so the call must throw with the message
            // checked below. fail() catches the case where it returns normally.
            PaySDK.goToGooglePay(activity, "order", "product", "name", true, listener);
            fail();
        } catch (NullPointerException e) {
            assertEquals("google payHelper is null, please init googlePay type", e.getMessage());
        }
        // there is no com.lanmerel.tv.pay_google module
        try {
            PaySDK.initPayType(activity, PayType.PAY_TYPE_GOOGLE);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("init google pay fail:::"));
        }
    }

    @Test
    public void weChatPayGoesThroughItsHelperAndItsAnswerComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Both types are set up in one call; only WX is used afterwards.
        PaySDK.initPayType(activity, PayType.PAY_TYPE_ALI, PayType.PAY_TYPE_WX);
        WXPayHelper.getInstance().initWX(activity, "wx_app");
        WXPayReq req = new WXPayReq();
        req.setPrepayId("prepay-1");
        PaySDK.goToWXPay(activity, req, listener);
        // The listener is kept in WXPayHelper's static field, which is where the entry activity
        // later finds whom to tell.
        assertSame(listener, WXPayHelper.payResultListener);

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        // One PayResp is reused, and only errCode changes between calls: cancel, then a common
        // error, then success must reach the three listener methods in that order.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        entry.onResp(resp);
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        assertEquals(List.of("cancel", "error -1", "paid"), results);
    }
}
