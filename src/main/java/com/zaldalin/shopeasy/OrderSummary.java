package com.zaldalin.shopeasy;

/**
 * Order details as the server answers them: either a delivery record (id, orderId, description,
 * confirmation) or an item line (productName, quantity, price, storeName).
 */
public class OrderSummary {
    int id;
    int orderId;
    String description;
    String confirmation;
    String productName;
    String quantity;
    String price;
    String storeName;

    public OrderSummary() {
    }

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getDescription() {
        return description;
    }

    public String getConfirmation() {
        return confirmation;
    }

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getStoreName() {
        return storeName;
    }
}
