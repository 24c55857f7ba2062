/*
 * Anti-addiction contract: setup with the Application, a login check, dialog-visible state, the
 * top Activity, exit and confirm callbacks, login state and switches for time limits and age
 * checks.
 */
package com.telmeno.core.api;

import android.app.Activity;
import android.app.Application;

/**
 * 防沉迷功能接口
 */
public interface IAntiAddiction {

    void init(Application application);

    boolean checkLogin(LoginCallback callback);

    boolean isDialogShowing();

    Activity getTopActivity();

    void setDialogShowing(boolean value);

    ExitListener getExitListener();

    int getLoginState();

    boolean isTimeLimitEnabled();

    boolean isAgeCheckEnabled();

    AntiAddictionCallback getCallback();

    void setCallback(AntiAddictionCallback callback);
}
