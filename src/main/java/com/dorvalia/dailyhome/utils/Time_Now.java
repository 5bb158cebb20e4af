/*
 * Turns Unix seconds, given as a String or an int, into date strings in the device's time zone,
 * and parses yyyy-MM-dd back into seconds. Every formatting method goes through format.
 */
package com.dorvalia.dailyhome.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（秒）与日期字符串的转换
 */
public class Time_Now {

    private static String format(String pattern, long seconds) {
        // seconds is already a long here, so multiplying by 1000 cannot overflow int, even for the
        // int callers.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    //yyyy-MM-dd HH:mm
    public static String getStringTime(String seconds) {
        // A null or non-numeric string throws NumberFormatException.
        return format("yyyy-MM-dd HH:mm", Long.parseLong(seconds));
    }

    //yyyy-MM-dd
    public static String getYearTime(String seconds) {
        return format("yyyy-MM-dd", Long.parseLong(seconds));
    }

    //yyyy-MM-dd HH:mm:ss
    public static String getYearStringTime(String seconds) {
        return format("yyyy-MM-dd HH:mm:ss", Long.parseLong(seconds));
    }

    //yy-MM-dd，8位
    public static String getYearDateTime(int seconds) {
        return format("yy-MM-dd", seconds);
    }

    //HH:mm
    public static String getHourTime(int seconds) {
        return format("HH:mm", seconds);
    }

    //yyyy-MM-dd 转为时间戳（秒）
    public static long getIntYearTime(String date) {
        try {
            // Gives local midnight of that day; a date that cannot be parsed returns 0.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
