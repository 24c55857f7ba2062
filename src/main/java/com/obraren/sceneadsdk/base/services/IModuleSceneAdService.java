/*
 * The basic information the SDK reads through one service: the application, product id, debug flag
 * and network mode, device identifiers, channels, SDK and app version numbers, and start source.
 * The WeChat login callback is returned as a plain Object.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;

/**
 * 场景广告sdk的基础信息服务
 */
public interface IModuleSceneAdService {

    Application getApplication();

    String getPrdId();

    boolean isDebug();

    int getNetMode();

    String getMidInfoDeviceId();

    boolean isDisableAndroidId();

    boolean isOnlyPreInit();

    String getActivityChannel();

    String getCurChannel();

    String getSDKVersionName();

    int getSDKVersionCode();

    int getAppVersionCode();

    int getAppPversionCode();

    String getOaId();

    String getStartFrom();

    String getCdId();

    String getShumeiDeviceId();

    /**
     * 宿主的微信登录回调，sdk只看它是否设置
     */
    Object getWxLoginCallback();
}
