/*
 * Reads and writes strings in the private shared-preferences file named by PREFERENCE_NAME.
 */
package com.dorvalia.dailyhome.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息（token、uid、tel等）
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "dailyhome";

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key was never stored.
        return getString(context, key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, so callers can
        // check the result.
        return editor.commit();
    }
}
