/*
 * Callbacks for each way a login dialog can end, confirmation carrying the text entered.
 */
package com.telmeno.core.login.dialogs;

/**
 * 登录弹窗的操作回调
 */
public interface LoginDialogListener {

    void onConfirm(String input);

    void onCancel();

    void onClose();

    void onDismiss();

    void onSkip();
}
