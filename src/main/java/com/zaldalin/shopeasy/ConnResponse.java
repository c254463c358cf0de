/*
 * Holds a single mutable response string, read and written through its getter and setter.
 */
package com.zaldalin.shopeasy;

public class ConnResponse {
    String response;

    public ConnResponse() {
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
