/*
 * Receives pay outcomes from WXPayCallbackActivity and forwards each one to the listener that
 * WXPayHelper.invokeWXPay stored. When no listener has been stored, the outcome is dropped.
 */
package hk.renrofen.an.wxapi;

import com.lanmerel.tv.pay_wx.WXPayHelper;
import com.lanmerel.tv.pay_wx.wxapi.WXPayCallbackActivity;

public class WXPayEntryActivity extends WXPayCallbackActivity {

    @Override
    public void onPaySuccess(String transaction) {
        // The listener is static and stays null until invokeWXPay has run, so each handler checks
        // it first.
        if (WXPayHelper.payResultListener != null) {
            WXPayHelper.payResultListener.onPaySuccess(transaction);
        }
    }

    @Override
    public void onPayCancel() {
        if (WXPayHelper.payResultListener != null) {
            WXPayHelper.payResultListener.onPayCancel();
        }

    }

    @Override
    public void onPayError(String errorCode, String errorMsg) {
        if (WXPayHelper.payResultListener != null) {
            WXPayHelper.payResultListener.onPayError(errorCode, errorMsg);
        }
    }
}
