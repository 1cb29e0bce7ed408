// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.CurrencyCode;

public class UnitAmount {
    public final CurrencyCode currencyCode;
    public final String value;

    UnitAmount(CurrencyCode currencyCode, String value) {
        this.currencyCode = currencyCode;
        this.value = value;
    }

    public static class Builder {
        private CurrencyCode currencyCode;
        private String value;

        public Builder currencyCode(CurrencyCode currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public UnitAmount build() {
            return new UnitAmount(currencyCode, value);
        }
    }
}
