// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.approve;

public interface OnApprove {
    void onApprove(Approval approval);
}
