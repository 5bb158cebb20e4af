/*
 * Copies text, replacing each backslash-u escape followed by four hex digits with that char.
 */
package com.dorvalia.dailyhome.utils;

/**
 * 把\\uXXXX转为汉字
 */
public class UnicodeUtils {

    public static String decodeUnicode(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // i + 5 < length means all four digits exist. If a digit is bad, the code falls
            // through and keeps the backslash as written.
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    // Together with the loop's own step, six chars are consumed, so backslash, u,
                    // 0, 0, 4, 1 becomes A.
                    i += 5;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
