/*
 * Receives a payment's outcome: an order id on success, a code and message on failure, or a
 * cancellation.
 */
package com.lanmerel.tv.pay;

public interface IPayResultListener {
    /**
     * 支付成功
     */
    void onPaySuccess(String orderId);

    /**
     * 支付失败
     */
    void onPayError(String errorCode, String errorMsg);

    /**
     * 支付取消
     */
    void onPayCancel();
}
