/*
 * Plain data holder for one locally saved order waiting for upload, built empty and filled through
 * setters. It bundles who orders (customerId), how they pay (paymentMethodId), where it goes
 * (deliveryAreaId, userLocation, directions), the total as text, and the status with its refId.
 */
package com.zaldalin.shopeasy;

/**
 * An order kept locally until it is uploaded. The id stays null for a new order, so SQLite picks
 * the row id on insert. Status 0 is a customer order, 1 an approval order carrying refId.
 */
public class UnsentOrder {
    /**
     * Boxed Integer rather than int so it can be left null; a primitive int could not be unset and
     * would read 0.
     */
    Integer id;
    int customerId;
    int paymentMethodId;
    /**
     * Kept as text such as "307.50", so the decimals are stored exactly as written.
     */
    String orderTotal;
    int deliveryAreaId;
    String userLocation;
    String directions;
    int status;
    String refId;

    public UnsentOrder() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public int getDeliveryAreaId() {
        return deliveryAreaId;
    }

    public void setDeliveryAreaId(int deliveryAreaId) {
        this.deliveryAreaId = deliveryAreaId;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}
