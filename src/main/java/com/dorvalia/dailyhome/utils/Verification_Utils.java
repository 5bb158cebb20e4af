/*
 * Regex checks that return false for null.
 */
package com.dorvalia.dailyhome.utils;

import java.util.regex.Pattern;

/**
 * 手机号、车牌号校验
 */
public class Verification_Utils {

    public static boolean checkMobileNumber(String mobile) {
        // Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 车牌：省份简称 + 字母 + 5到6位字母数字
     */
    public static boolean isCarnumberNO(String carnumber) {
        // Seven or eight chars in all: one CJK ideograph, an uppercase letter, then five or six
        // uppercase letters or digits.
        return carnumber != null && Pattern.matches("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$", carnumber);
    }
}
