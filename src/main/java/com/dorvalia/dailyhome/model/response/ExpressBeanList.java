/*
 * A serializable pair of a time string and a status string for one tracking entry, readable only
 * through getters.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;

/**
 * @描述: 快递物流记录
 */
public class ExpressBeanList implements Serializable {
    String time;
    String status;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
