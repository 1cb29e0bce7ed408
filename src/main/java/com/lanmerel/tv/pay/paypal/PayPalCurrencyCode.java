package com.lanmerel.tv.pay.paypal;

/**
 * Annotation used only as a holder of ISO 4217 currency code strings.
 */
public @interface PayPalCurrencyCode {

    String CurrencyCode_CNY = "CNY";

    String CurrencyCode_USD = "USD";

    String CurrencyCode_HKD = "HKD";

    String CurrencyCode_TWD = "TWD";

}
