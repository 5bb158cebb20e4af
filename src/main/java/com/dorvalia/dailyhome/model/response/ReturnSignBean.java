/*
 * Holds one check-in time as a string; convert it to milliseconds before building a Java date from
 * it.
 */
package com.dorvalia.dailyhome.model.response;

/**
 * @描述: 签到记录
 */
public class ReturnSignBean {
    /**
     * 签到时间(时间戳,秒)
     */
    String time;

    public String getTime() {
        return time;
    }
}
