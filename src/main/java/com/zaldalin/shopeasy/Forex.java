package com.zaldalin.shopeasy;

/**
 * An exchange rate, kept as the string the server sends.
 */
public class Forex {
    int id;
    String rate;

    public Forex() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
