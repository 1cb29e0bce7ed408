// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.config;

public class SettingsConfig {
    final boolean loggingEnabled;
    final boolean shouldFailEligibility;

    public SettingsConfig(boolean loggingEnabled, boolean shouldFailEligibility) {
        this.loggingEnabled = loggingEnabled;
        this.shouldFailEligibility = shouldFailEligibility;
    }
}
