package com.zaldalin.shopeasy;

/**
 * Delivery summary of an order as the server answers it: price is the items total,
 * deliveryPrice the area price.
 */
public class Delivery {
    String price;
    String deliveryPrice;
    String paymentMethod;
    String date;
    String identityNo;
    String location;

    public Delivery() {
    }

    public String getPrice() {
        return price;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getDate() {
        return date;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getLocation() {
        return location;
    }
}
