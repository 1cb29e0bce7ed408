// Stand-in for the PayPal Checkout SDK (not servable here): no PayPal service, so no checkout is ever paid.
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.ProcessingInstruction;

import java.util.List;

public class Order {
    public final OrderIntent intent;
    public final AppContext appContext;
    public final List<PurchaseUnit> purchaseUnits;
    public final ProcessingInstruction processingInstruction;

    public Order(OrderIntent intent, AppContext appContext, List<PurchaseUnit> purchaseUnits,
                 ProcessingInstruction processingInstruction) {
        this.intent = intent;
        this.appContext = appContext;
        this.purchaseUnits = purchaseUnits;
        this.processingInstruction = processingInstruction;
    }
}
