/*
 * Plain holder for a delivery status record: its own id, the id of the order it belongs to, and a
 * description string. A new instance has both ids at 0 and a null description.
 */
package com.zaldalin.shopeasy;

/**
 * The last delivery status seen for an order ("Taken" or "Delivered").
 */
public class ConfirmOrderDelivery {
    int id;
    int orderId;
    String description;

    public ConfirmOrderDelivery() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
