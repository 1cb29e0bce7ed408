// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.config;

import android.app.Application;

import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.UserAction;

// Arguments in the order PayPalPayHelper passes them (returnUrl fourth).
public class CheckoutConfig {
    public final Application application;
    public final String clientId;
    public final Environment environment;
    public final String returnUrl;
    public final CurrencyCode currencyCode;
    public final UserAction userAction;
    public final PaymentButtonIntent paymentButtonIntent;
    public final SettingsConfig settingsConfig;

    public CheckoutConfig(Application application, String clientId, Environment environment, String returnUrl,
                          CurrencyCode currencyCode, UserAction userAction, PaymentButtonIntent paymentButtonIntent,
                          SettingsConfig settingsConfig) {
        this.application = application;
        this.clientId = clientId;
        this.environment = environment;
        this.returnUrl = returnUrl;
        this.currencyCode = currencyCode;
        this.userAction = userAction;
        this.paymentButtonIntent = paymentButtonIntent;
        this.settingsConfig = settingsConfig;
    }
}
