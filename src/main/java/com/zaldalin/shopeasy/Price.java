/*
 * Plain data holder for one price row tied to a product by productId, built empty and filled
 * through a setter for each field. The amount and the start date stay as text and are never parsed
 * here.
 */
package com.zaldalin.shopeasy;

/**
 * A product's price from a date on; the amount is kept as a string.
 */
public class Price {
    int id;
    int productId;
    String amount;
    String dateFrom;

    public Price() {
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }
}
