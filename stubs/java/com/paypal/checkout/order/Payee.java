// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.order;

public class Payee {
    public final String emailAddress;
    public final String merchantId;

    public Payee(String emailAddress, String merchantId) {
        this.emailAddress = emailAddress;
        this.merchantId = merchantId;
    }
}
