/*
 * Replaces the Handler held by an internal object of a Toast with a ToastHandlerWrapper around
 * that same Handler, using reflective fields resolved once at class load.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

import static unnamed.StringDecoder.decode;

public class ToastHandlerHook extends Toast {

    private static Field tnField;
    private static Field handlerField;

    static {
        // Resolves a field on Toast, then a field on that field's type; any failure is swallowed
        // and leaves the fields null.
        try {
            tnField = Toast.class.getDeclaredField(decode(""));
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField(decode(""));
            handlerField.setAccessible(true);
        } catch (Exception e) {
        }

    }

    protected ToastHandlerHook() {
        super(null);
    }

    public static void hookToast(Toast toast) {
        // With null fields or an unexpected Toast, the exception is printed and the toast keeps
        // its Handler.
        try {
            Object tn = tnField.get(toast);
            Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new ToastHandlerWrapper(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
