// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.ItemCategory;

public class Items {
    public String name, description, quantity, sku;
    public ItemCategory category;
    public UnitAmount unitAmount, tax;

    public static class Builder {
        private final Items i = new Items();

        public Builder name(String v) {
            i.name = v;
            return this;
        }

        public Builder category(ItemCategory v) {
            i.category = v;
            return this;
        }

        public Builder description(String v) {
            i.description = v;
            return this;
        }

        public Builder quantity(String v) {
            i.quantity = v;
            return this;
        }

        public Builder sku(String v) {
            i.sku = v;
            return this;
        }

        public Builder unitAmount(UnitAmount v) {
            i.unitAmount = v;
            return this;
        }

        public Builder tax(UnitAmount v) {
            i.tax = v;
            return this;
        }

        public Items build() {
            return i;
        }
    }
}
