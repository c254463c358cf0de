/*
 * Carries one basket line between screens as a Parcelable, so a list of them can travel in Intent
 * extras and later be stored against an order. Quantity, price and amount are kept as strings, and
 * orderId stays 0 until a caller sets it. The Parcel constructor and writeToParcel must handle the
 * six fields in the same order and with the same types, so adding a field means changing both.
 */
package com.zaldalin.shopeasy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One basket line passed between the screens: id is the product id, amount is price times
 * quantity. orderId links the line to its unsent order once stored.
 */
public class CheckoutModel implements Parcelable {
    int id;
    String item;
    String quantity;
    String price;
    String amount;
    int orderId;

    public CheckoutModel() {
    }

    /**
     * Leaves orderId at 0, since a line gets its order only when it is stored.
     */
    public CheckoutModel(int id, String item, String quantity, String price, String amount) {
        this.id = id;
        this.item = item;
        this.quantity = quantity;
        this.price = price;
        this.amount = amount;
    }

    // read in the same order writeToParcel writes
    protected CheckoutModel(Parcel in) {
        id = in.readInt();
        item = in.readString();
        quantity = in.readString();
        price = in.readString();
        amount = in.readString();
        orderId = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CheckoutModel> CREATOR = new Parcelable.Creator<CheckoutModel>() {
        @Override
        public CheckoutModel createFromParcel(Parcel in) {
            return new CheckoutModel(in);
        }

        @Override
        public CheckoutModel[] newArray(int size) {
            return new CheckoutModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence written here is id, item, quantity, price, amount, orderId, and the Parcel
        // constructor reads it back in that sequence.
        dest.writeInt(id);
        dest.writeString(item);
        dest.writeString(quantity);
        dest.writeString(price);
        dest.writeString(amount);
        dest.writeInt(orderId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * PaymentActivity sets this to the new unsent order's row id before storing each line.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
