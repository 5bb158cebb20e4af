/*
 * A serializable address record holding id, contact name, phone, city, street address and an int
 * default flag. Every field is read-only through getters, the String fields default to null and
 * the flag defaults to 0.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;

/**
 * @描述: 收货地址
 */
public class ReturnAddressBean implements Serializable {
    String id;
    String name;
    String tel;
    String city;
    String address;
    /**
     * 1为默认地址
     */
    int mo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public int getMo() {
        return mo;
    }
}
