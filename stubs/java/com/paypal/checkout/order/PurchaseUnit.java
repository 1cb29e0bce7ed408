// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.order;

import java.util.List;

public class PurchaseUnit {
    public String referenceId, description, invoiceId, customId, softDescriptor;
    public Amount amount;
    public List<Items> items;
    public Payee payee;

    public static class Builder {
        private final PurchaseUnit p = new PurchaseUnit();

        public Builder referenceId(String v) {
            p.referenceId = v;
            return this;
        }

        public Builder amount(Amount v) {
            p.amount = v;
            return this;
        }

        public Builder description(String v) {
            p.description = v;
            return this;
        }

        public Builder invoiceId(String v) {
            p.invoiceId = v;
            return this;
        }

        public Builder customId(String v) {
            p.customId = v;
            return this;
        }

        public Builder softDescriptor(String v) {
            p.softDescriptor = v;
            return this;
        }

        public Builder items(List<Items> v) {
            p.items = v;
            return this;
        }

        public Builder payee(Payee v) {
            p.payee = v;
            return this;
        }

        public PurchaseUnit build() {
            return p;
        }
    }
}
