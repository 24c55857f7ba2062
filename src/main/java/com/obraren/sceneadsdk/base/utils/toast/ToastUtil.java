/*
 * Builds a standard Toast and passes it to ToastHandlerHook.hookToast before returning it, so
 * callers always get the hooked toast.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        ToastHandlerHook.hookToast(toast);
        return toast;
    }
}
