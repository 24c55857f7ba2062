package unnamed;

import com.telmeno.core.api.LoginCallback;
import com.telmeno.core.login.dialogs.LoginDialogListener;

/**
 * 登录时的防沉迷检查
 */
public interface AntiAddictionChecker {

    /** 用户是否被拦截 */
    boolean isBlocked();

    /** 登录前弹出确认框 */
    void showDialog(LoginDialogListener listener, String title, String message);

    /** 用户需要登录 */
    void onLoginRequired(LoginCallback callback);

    /** 用户已登录 */
    void onAlreadyLoggedIn(LoginCallback callback);
}
