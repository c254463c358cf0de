/*
 * Plain holder for a customer order: its id, the date as a string, the customer and payment method
 * ids, and the total as a string. Integer fields start at 0 and strings at null until set. Nothing
 * here parses the date or the total, so callers must parse the total before doing arithmetic.
 */
package com.zaldalin.shopeasy;

/**
 * A customer order; the total is kept as the string the server sends.
 */
public class Order {
    int id;
    String date;
    int customerId;
    int paymentMethodId;
    String total;

    public Order() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
