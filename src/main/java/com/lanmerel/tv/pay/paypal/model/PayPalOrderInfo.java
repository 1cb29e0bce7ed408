/*
 * Holds four String order fields in a plain bean with a getter and setter each; none is checked or
 * filled by default, so unset ones read as null.
 */
package com.lanmerel.tv.pay.paypal.model;

/**
 * Order details for a PayPal purchase unit.
 */
public class PayPalOrderInfo {

    /**
     * Each setter stores its argument as given, null and empty strings included.
     */
    private String description;
    private String invoiceId;
    private String customId;
    private String softDescriptor;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getSoftDescriptor() {
        return softDescriptor;
    }

    public void setSoftDescriptor(String softDescriptor) {
        this.softDescriptor = softDescriptor;
    }
}
