/*
 * View data for one row of the shopping list. The constructor sets every field except orderCount,
 * the only field with a setter. orderCount starts at 0 as Java's int default, so a freshly built
 * model counts as out of the basket.
 */
package com.zaldalin.shopeasy;

/**
 * A product as the shopping list shows it; orderCount is 1 while it is in the basket, else 0.
 */
public class ProductModel {
    int id;
    String name;
    String price;
    String store;
    String image;
    int orderCount;

    public ProductModel(int id, String name, String price, String store, String image) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.store = store;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public String getImage() {
        return image;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
