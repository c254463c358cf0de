package com.zaldalin.shopeasy;

/**
 * The delivery price of an area; the price is kept as a string.
 */
public class AreaDeliveryPrice {
    int id;
    String area;
    String price;

    public AreaDeliveryPrice() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
