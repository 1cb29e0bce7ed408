// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.error;

public class ErrorInfo {
    private final String reason;

    public ErrorInfo(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "ErrorInfo(reason=" + reason + ")";
    }
}
