/*
 * Shows short toasts, including a fixed network-error message, and writes messages through Logger
 * at error level.
 */
package com.dorvalia.dailyhome.utils;

import android.content.Context;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNoNetWorkToast(Context context) {
        showToast(context, "网络异常，请检查网络");
    }

    public static void showLogger(String msg) {
        Logger.e(msg);
    }
}
