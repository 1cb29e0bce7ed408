// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.approve;

import com.paypal.checkout.order.CaptureOrderResult;
import com.paypal.checkout.order.OnCaptureComplete;

public class Approval {
    private final Data data;

    Approval(String orderId) {
        data = new Data(orderId);
    }

    public Data getData() {
        return data;
    }

    public OrderActions getOrderActions() {
        return new OrderActions();
    }

    public static class Data {
        private final String orderId;

        Data(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }
    }

    public static class OrderActions {
        /**
         * The capture always reports an Error here, unlike the PayPal SDK, which asks PayPal to
         * capture the approved order and can report Success.
         */
        public void capture(OnCaptureComplete onCaptureComplete) {
            onCaptureComplete.onCaptureComplete(
                    new CaptureOrderResult.Error("Capture is not available on this device", "UNAVAILABLE"));
        }
    }
}
