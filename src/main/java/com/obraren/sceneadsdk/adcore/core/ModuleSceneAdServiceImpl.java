/*
 * Adapts SceneAdParams and the Application to IModuleSceneAdService, which AdCoreConfig.init
 * registers with ServiceLocator. Almost every method forwards to params. The SDK version pair is
 * constant, and the app version code is read from the package manager.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;

/**
 * IModuleSceneAdService的实现，数据来自初始化参数
 */
public class ModuleSceneAdServiceImpl implements IModuleSceneAdService {

    // sdk自身的版本
    private static final String SDK_VERSION_NAME = "1.0.0";
    /**
     * Paired with the version name; both are fixed here rather than read from build data.
     */
    private static final int SDK_VERSION_CODE = 100;

    private final Application application;
    private final SceneAdParams params;

    public ModuleSceneAdServiceImpl(Application application, SceneAdParams params) {
        this.application = application;
        this.params = params;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getPrdId() {
        // params is read on each call, so later changes to the same SceneAdParams object are seen.
        return params.getPrdId();
    }

    @Override
    public boolean isDebug() {
        return params.isDebug();
    }

    @Override
    public int getNetMode() {
        return params.getNetMode();
    }

    @Override
    public String getMidInfoDeviceId() {
        return params.getMidInfoDeviceId();
    }

    @Override
    public boolean isDisableAndroidId() {
        return params.isDisableAndroidId();
    }

    @Override
    public boolean isOnlyPreInit() {
        return params.isOnlyPreInit();
    }

    /**
     * Both channel methods return the same channel value from params.
     */
    @Override
    public String getActivityChannel() {
        return params.getChannel();
    }

    @Override
    public String getCurChannel() {
        return params.getChannel();
    }

    @Override
    public String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    @Override
    public int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    @Override
    public int getAppVersionCode() {
        try {
            // versionCode from PackageInfo; the int field is deprecated on newer Android versions
            // but is still readable.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getAppPversionCode() {
        return params.getAppPversionCode();
    }

    @Override
    public String getOaId() {
        return params.getOaId();
    }

    @Override
    public String getStartFrom() {
        return params.getStartFrom();
    }

    @Override
    public String getCdId() {
        return params.getCdId();
    }

    @Override
    public String getShumeiDeviceId() {
        return params.getShumeiDeviceId();
    }

    @Override
    public Object getWxLoginCallback() {
        return params.getWxLoginCallback();
    }
}
