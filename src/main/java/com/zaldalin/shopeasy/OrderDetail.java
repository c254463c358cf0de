/*
 * Plain holder for one product line of an order, linking an orderId to a productId with a
 * quantity. The quantity is a string that is not parsed here, and the ids stay 0 until set.
 */
package com.zaldalin.shopeasy;

/**
 * One product line of an order.
 */
public class OrderDetail {
    int id;
    String quantity;
    int orderId;
    int productId;

    public OrderDetail() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
