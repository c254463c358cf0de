/*
 * Plain data holder for one accepted payment method: a numeric id and a display name, read and
 * written through bean accessors.
 */
package com.zaldalin.shopeasy;

/**
 * A payment method the shop accepts.
 */
public class PaymentMethod {
    int id;
    String name;

    public PaymentMethod() {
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
