/*
 * Stands in for a toast's Handler on the same Looper and forwards every message to the wrapped
 * handler, catching only WindowManager.BadTokenException.
 */
package com.obraren.sceneadsdk.base.utils.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * 包装Toast内部的Handler，吞掉窗口已失效时显示Toast抛出的异常
 */
public class ToastHandlerWrapper extends Handler {

    private final Handler impl;

    public ToastHandlerWrapper(Handler impl) {
        // Sharing impl's Looper keeps messages on the thread the original handler served.
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Exceptions other than BadTokenException still propagate.
            impl.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
