/*
 * Process-wide singleton that ties a login gate and a play timer to the app lifecycle. init reads
 * the timer flag from AdCoreConfig, pauses the TimeLimitTimer when the process goes to the
 * background and resumes it on return, and records the Activity that most recently changed state.
 * checkLogin builds the checker on first use, then refuses a blocked user, reports an existing
 * login, or starts the login flow, optionally behind a confirmation dialog. getInstance installs a
 * default exit listener that logs an event and then exits the app.
 */
package com.telmeno.core.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.telmeno.core.login.dialogs.LoginDialogListener;

import unnamed.AntiAddictionChecker;
import unnamed.DefaultAntiAddictionChecker;
import unnamed.EventReporter;
import unnamed.StringDecoder;
import unnamed.TimeLimitTimer;
import unnamed.UserManager;

/**
 * 防沉迷功能入口。
 *
 * <p>负责初始化应用生命周期监听，记录当前 Activity，
 * 并在登录时执行防沉迷检查。</p>
 */
public class AntiAddictionAPI implements IAntiAddiction{
    /** 单例实例 */
    private static volatile IAntiAddiction instance;

    private static final String TAG = StringDecoder.decode("");

    /** 当前顶层 Activity */
    private Activity topActivity;
    /** 内部使用的退出回调 */
    private final ExitListener exitAction = AntiAddictionAPI::exitApp;
    /** 外部注册的退出回调 */
    private ExitListener exitListener;
    /** 是否启用年龄校验 */
    private boolean ageCheckEnabled = true;
    /** 是否启用时间限制 */
    private boolean timeLimitEnabled = true;
    /** 防沉迷弹窗当前是否正在显示 */
    private boolean dialogShowing = false;
    /** 是否拦截登录 */
    private boolean loginBlocked = false;
    /** 防沉迷检查器 */
    private AntiAddictionChecker antiAddictionChecker;
    /** 限制弹窗的确认回调 */
    private AntiAddictionCallback callback;

    /**
     * 执行应用退出。
     */
    private static void exitApp() {
        // The event is logged first because AppUtils.exitApp ends the app.
        EventReporter.logExit(
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        AppUtils.exitApp();
    }

    /**
     * 获取应用单例。
     * @return 单例实例
     */
    public static IAntiAddiction getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (AntiAddictionAPI.class) {
                if (instance == null) {
                    AntiAddictionAPI api = new AntiAddictionAPI();
                    // The default exit listener is set before the instance is published, so every
                    // caller of getInstance sees it already in place; setExitListener can replace
                    // it later.
                    api.setExitListener(api.exitAction);
                    instance = api;
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造函数。
     */
    private AntiAddictionAPI() {
    }

    /**
     * Each call adds a new process observer and a new set of Activity callbacks, so init should
     * run once with the Application before relying on getTopActivity or on automatic timer
     * pausing.
     */
    @Override
    public void init(Application application) {
        // 同步计时器状态
        syncTimerState(AdCoreConfig.getTimerSyncFlag());

        // 监听应用前后台切换，自动暂停/恢复计时器
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            // ProcessLifecycleOwner sends ON_STOP only after the last activity stops, so moving
            // between the app's own activities does not pause the timer.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onAppBackground() {
                pauseTimer();
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onAppForeground() {
                resumeTimer();
            }});

        // 监听 Activity 生命周期，记录当前顶层 Activity
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks(){
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Created, started and resumed all overwrite the field, so it holds whichever
                // Activity last went through any of these states.
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed Activity is still the recorded one, so destroying
                // an older Activity leaves a newer one in place; the value is null before any
                // Activity is created.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    @Override
    public boolean checkLogin(final LoginCallback callback) {
        // 惰性初始化防沉迷检查器
        if(antiAddictionChecker==null){
            antiAddictionChecker = new DefaultAntiAddictionChecker();
        }
        // 已被拦截时阻止登录
        if (antiAddictionChecker.isBlocked()) {
            // A blocked user gets false, and this method only logs an event without calling the
            // callback.
            EventReporter.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        // 检查用户是否已登录
        if(!UserManager.getInstance().isLogin()) {
            // 弹窗标记开启时，先弹出确认框
            if(getInstance().isDialogShowing()) {
                // getInstance returns this same object, since the constructor is private. This
                // path returns false at once, and the login flow starts later only if the
                // confirmed input equals the decoded expected value; cancel, close, dismiss and
                // skip do nothing.
                antiAddictionChecker.showDialog(new LoginDialogListener() {
                    @Override
                    public void onConfirm(String input) {
                        // Calling equals on the decoded constant tolerates a null input, which
                        // simply fails the check.
                        if(StringDecoder.decode("").equals(input)){
                            // 确认后再走登录流程
                            antiAddictionChecker.onLoginRequired(callback);
                        }
                    }
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onClose() {
                    }
                    @Override
                    public void onDismiss() {
                    }
                    @Override
                    public void onSkip() {
                    }
                }, Machine.getAndroidId(Utils.getApp()), Machine.getAndroidId(Utils.getApp()));
            }else {
                antiAddictionChecker.onLoginRequired(callback);
            }
        }else {
            // 已登录，直接通知回调
            antiAddictionChecker.onAlreadyLoggedIn(callback);
            // This is the only path that returns true; a user who is not logged in gets false even
            // when the login flow has been started.
            return true;
        }

        return false;
    }

    @Override
    public boolean isDialogShowing() {
        return dialogShowing;
    }

    @Override
    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void setDialogShowing(boolean value) {
        dialogShowing = value;
    }

    @Override
    public ExitListener getExitListener() {
        return exitListener;
    }

    @Override
    public int getLoginState() {
        // Login is tested before guest, so a user reported as both returns 2, a guest returns 1,
        // and 0 means neither.
        if (UserManager.getInstance().isLogin()) {
            return 2;
        }
        if (UserManager.getInstance().isGuest()) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isTimeLimitEnabled() {
        return timeLimitEnabled;
    }

    @Override
    public boolean isAgeCheckEnabled() {
        return ageCheckEnabled;
    }

    /**
     * 返回是否拦截登录。
     * @return true 表示拦截登录
     */
    public boolean isLoginBlocked() {
        return loginBlocked;
    }

    /** 暂停游戏计时（应用退至后台时调用） */
    public void pauseTimer(){
        // Called from the ON_STOP observer registered in init, and also public for direct calls;
        // the event is logged before the timer is paused.
        EventReporter.logEvent(
                StringDecoder.decode(""), StringDecoder.decode(""));
        TimeLimitTimer.getInstance().pause();
    }

    /** 恢复游戏计时（应用返回前台时调用） */
    public void resumeTimer(){
        EventReporter.logEvent(
                StringDecoder.decode(""), StringDecoder.decode(""));
        TimeLimitTimer.getInstance().resume();
    }

    /**
     * 同步计时器状态。
     * @param flag 计时器开关
     */
    public void syncTimerState(boolean flag) {
        // 同步计时器状态
        TimeLimitTimer.setEnabled(flag);
    }

    @Override
    public AntiAddictionCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(AntiAddictionCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置退出回调。
     * @param exitListener 退出回调
     */
    public void setExitListener(ExitListener exitListener){
        this.exitListener = exitListener;
    }
}
