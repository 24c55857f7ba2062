/*
 * WeChat login outcome: user info on success or a message on failure.
 */
package com.telmeno.core.base.wx;

/**
 * 微信登录结果回调
 */
public interface IWxLoginResultCallback {

    void onLoginSuccess(WxUserInfo wxUserInfo);

    void onLoginFail(String msg);
}
