// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.order;

public abstract class CaptureOrderResult {

    public static final class Success extends CaptureOrderResult {
        private final Capture capture;

        Success(Capture capture) {
            this.capture = capture;
        }

        public Capture component1() {
            return capture;
        }
    }

    public static final class Error extends CaptureOrderResult {
        private final String message;
        private final String reason;

        public Error(String message, String reason) {
            this.message = message;
            this.reason = reason;
        }

        public String getMessage() {
            return message;
        }

        public String getReason() {
            return reason;
        }
    }

    public static final class Capture {
        private final String id;

        Capture(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
