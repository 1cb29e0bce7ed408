// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout;

import android.os.Handler;
import android.os.Looper;

import com.paypal.checkout.approve.OnApprove;
import com.paypal.checkout.cancel.OnCancel;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.createorder.CreateOrder;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.error.ErrorInfo;
import com.paypal.checkout.error.OnError;
import com.paypal.checkout.shipping.OnShippingChange;

// The buyer's approval never comes: every checkout ends in onError, so nothing is paid.
public final class PayPalCheckout {
    private static CheckoutConfig config;

    private PayPalCheckout() {
    }

    public static void setConfig(CheckoutConfig checkoutConfig) {
        config = checkoutConfig;
    }

    public static void start(final CreateOrder createOrder, OnApprove onApprove, OnShippingChange onShippingChange,
                             OnCancel onCancel, final OnError onError) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config == null) {
                    onError.onError(new ErrorInfo("CheckoutConfig not set"));
                    return;
                }
                CreateOrderActions actions = new CreateOrderActions();
                createOrder.create(actions);
                onError.onError(new ErrorInfo(actions.hasOrder()
                        ? "PayPal checkout is not available on this device" : "No order was created"));
            }
        });
    }
}
