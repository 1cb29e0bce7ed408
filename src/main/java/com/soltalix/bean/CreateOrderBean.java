/*
 * Order creation reply carrying only the transactionId, read through its getter.
 */
package com.soltalix.bean;

public class CreateOrderBean {

    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }
}
