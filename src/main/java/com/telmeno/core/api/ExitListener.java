/*
 * Callback fired when anti-addiction rules require leaving the app.
 */
package com.telmeno.core.api;

/**
 * 防沉迷要求退出应用时的回调
 */
public interface ExitListener {

    void onExit();
}
