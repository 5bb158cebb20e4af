/*
 * Formats a Unix time given in seconds with a given pattern in the device's time zone; formatData
 * is the same call with its arguments swapped.
 */
package com.dorvalia.dailyhome.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String dateFormatYMD = "yyyy-MM-dd";

    //时间戳（秒）按格式显示
    public static String getStringByFormat(long seconds, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String formatData(String format, long seconds) {
        return getStringByFormat(seconds, format);
    }
}
