// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.UserAction;

public class AppContext {
    public final UserAction userAction;

    AppContext(UserAction userAction) {
        this.userAction = userAction;
    }

    public static class Builder {
        private UserAction userAction;

        public Builder userAction(UserAction userAction) {
            this.userAction = userAction;
            return this;
        }

        public AppContext build() {
            return new AppContext(userAction);
        }
    }
}
