/*
 * A serializable record of one violation: time, description, place, points and fine, all kept as
 * strings, so totals need parsing first.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;

/**
 * @描述: 违章记录
 */
public class ReturnQueryBean implements Serializable {
    String time;
    String content;
    String address;
    String score;
    String price;

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getScore() {
        return score;
    }

    public String getPrice() {
        return price;
    }
}
