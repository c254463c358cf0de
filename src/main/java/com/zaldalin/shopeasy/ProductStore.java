/*
 * Plain data holder for one link row that pairs a productId with a storeId under its own id, built
 * empty and filled through setters.
 */
package com.zaldalin.shopeasy;

/**
 * Links a product to a store.
 */
public class ProductStore {
    int id;
    int productId;
    int storeId;

    public ProductStore() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
