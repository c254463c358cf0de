/*
 * Plain data holder for one catalogue product, built empty and filled through setters. Besides its
 * own id and name it carries categoryId and storeId, the numeric ids of its category and store,
 * and image holds only a name, not image data.
 */
package com.zaldalin.shopeasy;

/**
 * A catalogue product; image is the file name on the server.
 */
public class Product {
    int id;
    String name;
    String image;
    int categoryId;
    int storeId;

    public Product() {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
