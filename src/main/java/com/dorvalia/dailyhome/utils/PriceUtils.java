package com.dorvalia.dailyhome.utils;

import java.math.BigDecimal;

public class PriceUtils {

    //保留两位小数
    public static String PriceTwo(float price) {
        // Float.toString keeps the short decimal form, so 2.675f becomes 2.68 and 3f becomes 3.00.
        return new BigDecimal(Float.toString(price)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
