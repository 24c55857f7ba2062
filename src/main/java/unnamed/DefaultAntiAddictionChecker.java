/*
 * Implements AntiAddictionChecker in three ways: it reads the block flag from the UserManager
 * singleton, shows its confirm dialog over the top Activity that AntiAddictionAPI reports, and
 * passes login outcomes straight to the given LoginCallback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.api.LoginCallback;
import com.telmeno.core.login.dialogs.LoginDialogListener;

/**
 * 默认的防沉迷检查：拦截状态取自UserManager，确认框显示在顶层Activity上
 */
public class DefaultAntiAddictionChecker implements AntiAddictionChecker {

    @Override
    public boolean isBlocked() {
        return UserManager.getInstance().isBlocked();
    }

    @Override
    public void showDialog(LoginDialogListener listener, String title, String message) {
        // With no Activity to host the dialog, onSkip is the listener's only callback and nothing
        // is shown.
        Activity activity = AntiAddictionAPI.getInstance().getTopActivity();
        if (activity == null) {
            listener.onSkip();
            return;
        }
        // A button click dismisses the dialog, so onConfirm or onCancel is followed by onDismiss;
        // closing it any other way, such as with Back, reaches onDismiss alone.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm(StringDecoder.decode("")))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .setOnDismissListener(dialog -> listener.onDismiss())
                .show();
    }

    @Override
    public void onLoginRequired(LoginCallback callback) {
        callback.onLoginRequired();
    }

    @Override
    public void onAlreadyLoggedIn(LoginCallback callback) {
        callback.onLoggedIn();
    }
}
