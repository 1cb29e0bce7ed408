/*
 * Turns WeChat's callback intents into pay outcomes. onCreate builds the API with
 * WXPayHelper.APP_ID and hands it the launching intent, and onNewIntent does the same for later
 * intents. onResp sorts a pay response into success, cancel or error and then closes the screen.
 */
package com.lanmerel.tv.pay_wx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmerel.tv.pay_wx.WXPayHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the result of a payment; it reports it to one of the three
 * methods and closes.
 */
public abstract class WXPayCallbackActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayHelper.APP_ID);
        // When the SDK cannot handle the intent, no callback will follow, so the screen closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                onPaySuccess(resp.transaction);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                onPayCancel();
            } else {
                onPayError(String.valueOf(resp.errCode), resp.errStr);
            }
        }
        // Closes after any response, but only pay responses reach the subclass methods.
        finish();
    }

    public abstract void onPaySuccess(String transaction);

    public abstract void onPayError(String errorCode, String errorMsg);

    public abstract void onPayCancel();
}
