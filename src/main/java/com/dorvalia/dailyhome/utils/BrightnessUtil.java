/*
 * Dims the whole activity window by setting its alpha, from 0 for transparent to 1 for opaque;
 * lightOn sets it back to 1.
 */
package com.dorvalia.dailyhome.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 弹窗时把背景调暗
 */
public class BrightnessUtil {

    public static void lightOff(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void lightOn(Activity activity) {
        lightOff(activity, 1f);
    }
}
