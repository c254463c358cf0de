/*
 * Plain holder for a delivery location: its own id, the location name, and the id of the order it
 * belongs to. Both ids stay 0 until they are set.
 */
package com.zaldalin.shopeasy;

/**
 * Where an order is to be delivered.
 */
public class DeliveryLocation {
    int id;
    String name;
    int orderId;

    public DeliveryLocation() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
