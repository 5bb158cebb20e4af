/*
 * Colors the status bar on Android 5.0 and above, either with the app's primary color or with a
 * given color; on older versions both methods do nothing.
 */
package com.dorvalia.dailyhome.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.dorvalia.dailyhome.R;

/**
 * 状态栏着色
 */
public class BarUtils {

    public static void initSystemBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }

    //状态栏设为指定颜色，0为透明
    public static void initSystemBar(Activity activity, int color) {
        // color is an ARGB value, not a resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
