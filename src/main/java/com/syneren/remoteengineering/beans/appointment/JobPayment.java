/*
 * Payment bean mapped by XStream to a JobPayment element, with ID, type, amount and delete flag
 * held as strings behind plain accessors.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Payment information
 */
@XStreamAlias("JobPayment")
public class JobPayment {
    // the ID of the payment
    private String PaymentID;
    // the payment type
    private String PaymentType;
    // the payment amount
    private String Amount;
    // the delete flag of the payment
    private String Delete;

    public String getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(String paymentID) {
        PaymentID = paymentID;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getAmount() {
        return Amount;
    }

    /**
     * Amount is text, not a number. Any arithmetic needs parsing, and blank or non-numeric input
     * is stored unchanged.
     */
    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDelete() {
        return Delete;
    }

    /**
     * The delete flag is a free string; no fixed true or false values are enforced here.
     */
    public void setDelete(String delete) {
        Delete = delete;
    }

    @Override
    public String toString() {
        return "JobPayment [PaymentID=" + PaymentID + ", PaymentType=" + PaymentType + ", Amount=" + Amount + ", Delete=" + Delete + "]";
    }
}
