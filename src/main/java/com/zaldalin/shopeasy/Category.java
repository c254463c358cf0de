/*
 * Plain holder for a product category's integer id and name; a new instance has id 0 and a null
 * name.
 */
package com.zaldalin.shopeasy;

/**
 * A product category.
 */
public class Category {
    int id;
    String name;

    public Category() {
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
}
