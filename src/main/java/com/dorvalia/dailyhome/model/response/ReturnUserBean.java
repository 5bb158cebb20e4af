/*
 * A read-only user profile. balance is a float and number and lv are ints, so they default to 0,
 * while the string fields default to null. Getters return the fields unchanged and there are no
 * setters.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 用户信息
 */
public class ReturnUserBean {
    String id;
    String username;
    String imghead;
    String mobile;
    String sex;
    String day;
    float balance;
    int number;
    int lv;
    String viptitle;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getImghead() {
        return imghead;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getDay() {
        return day;
    }

    public float getBalance() {
        return balance;
    }

    public int getNumber() {
        return number;
    }

    public int getLv() {
        return lv;
    }

    public String getViptitle() {
        return viptitle;
    }
}
