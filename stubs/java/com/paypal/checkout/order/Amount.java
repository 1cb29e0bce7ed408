// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.CurrencyCode;

public class Amount {
    public CurrencyCode currencyCode;
    public String value;
    public BreakDown breakdown;

    public static class Builder {
        private final Amount a = new Amount();

        public Builder currencyCode(CurrencyCode v) {
            a.currencyCode = v;
            return this;
        }

        public Builder value(String v) {
            a.value = v;
            return this;
        }

        public Builder breakdown(BreakDown v) {
            a.breakdown = v;
            return this;
        }

        public Amount build() {
            return a;
        }
    }
}
