/*
 * Plain holder for a customer's account fields: an integer id plus username, password, contact,
 * identity number, district, registration date and email, all kept as strings. LoginActivity fills
 * one from the login response and saves it. PaymentActivity copies the id of the first stored
 * customer into each unsent order.
 */
package com.zaldalin.shopeasy;

/**
 * A customer as stored in the customer table and as answered by the login call.
 */
public class Customer {
    int id;
    String username;
    /**
     * Kept as the string it was set with.
     */
    String password;
    String contact;
    String identityNo;
    String district;
    /**
     * Kept as a string; nothing here parses or checks its format.
     */
    String regDate;
    String email;

    public Customer() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
