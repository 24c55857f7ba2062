package com.telmeno.core.api;

/**
 * 登录检查的结果回调
 */
public interface LoginCallback {

    /** 用户已登录 */
    void onLoggedIn();

    /** 用户需要登录 */
    void onLoginRequired();
}
