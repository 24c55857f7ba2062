/*
 * Callback fired when the anti-addiction dialog is confirmed.
 */
package com.telmeno.core.api;

/**
 * 防沉迷弹窗的确认回调
 */
public interface AntiAddictionCallback {

    void onConfirm();
}
