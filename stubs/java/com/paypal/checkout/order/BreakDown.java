// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.order;

public class BreakDown {
    public UnitAmount itemTotal, taxTotal, handling, shipping, shippingDiscount, discount;

    public static class Builder {
        private final BreakDown b = new BreakDown();

        public Builder itemTotal(UnitAmount v) {
            b.itemTotal = v;
            return this;
        }

        public Builder taxTotal(UnitAmount v) {
            b.taxTotal = v;
            return this;
        }

        public Builder handling(UnitAmount v) {
            b.handling = v;
            return this;
        }

        public Builder shipping(UnitAmount v) {
            b.shipping = v;
            return this;
        }

        public Builder shippingDiscount(UnitAmount v) {
            b.shippingDiscount = v;
            return this;
        }

        public Builder discount(UnitAmount v) {
            b.discount = v;
            return this;
        }

        public BreakDown build() {
            return b;
        }
    }
}
