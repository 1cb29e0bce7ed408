// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.createorder;

import com.paypal.checkout.order.Order;

// One create overload only, so create(order, null) is not ambiguous.
public class CreateOrderActions {
    Order order;
    String orderId;

    public interface OnOrderCreated {
        void onCreated(String orderId);
    }

    public void create(Order order, OnOrderCreated onOrderCreated) {
        this.order = order;
    }

    public void set(String orderId) {
        this.orderId = orderId;
    }

    public boolean hasOrder() {
        return order != null || (orderId != null && !orderId.isEmpty());
    }
}
