// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.createorder;

public enum ProcessingInstruction {
    NO_INSTRUCTION
}
