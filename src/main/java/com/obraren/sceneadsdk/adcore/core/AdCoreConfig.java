/*
 * Static entry point that stores the Application and SceneAdParams given to init. It then
 * registers service implementations and starts the ad source config, SourceManager, the global
 * config fetch and device activation, in that order. The static getters read the stored values and
 * return null or false before init. getInstance and getApplication also return null until init has
 * run.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.ad.config.AdSourceConfigManager;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.common.account.UserService;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;

/**
 * 场景广告sdk的入口：保存初始化参数并启动sdk
 */
public class AdCoreConfig {

    private static AdCoreConfig instance;

    private static Application application;

    private static SceneAdParams params;

    private static String route;

    /**
     * sdk初始化
     *
     * @param app    应用
     * @param params 初始化参数
     */
    public static void init(Application app, SceneAdParams params) {
        // Fields are stored first, before any service or manager below is started.
        application = app;
        AdCoreConfig.params = params;
        instance = new AdCoreConfig();
        // params must be non-null, since it is dereferenced here.
        LogUtils.setDebug(params.isDebug());

        // 注册服务实现
        ServiceLocator.register(IModuleSceneAdService.class, new ModuleSceneAdServiceImpl(app, params));
        ServiceLocator.register(IUserService.class, new UserService(app));

        // 启动sdk的各部分（广告源、广告源id配置、全局配置、设备激活）
        AdSourceConfigManager.init();
        // SourceManager is built after AdSourceConfigManager.init and before the global config
        // fetch, whose success path calls AdSourceConfigManager.reset and
        // SourceManager.checkDynamicIds.
        SourceManager.buildInstance(params);
        // Passes the Application as the Context; the fetched config arrives later through a
        // callback, and init does not wait for it.
        AdLoaderConfig.getInstance().fetchGlobalConfig(app);
        DeviceActivateManager.getInstance().activate(app);
    }

    public static AdCoreConfig getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static SceneAdParams getAdConfig() {
        return params;
    }

    public static boolean isDebug() {
        // False before init, since params is still null.
        return params != null && params.isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static String getPrdId() {
        return params != null ? params.getPrdId() : null;
    }

    public static String getProductId() {
        return getPrdId();
    }

    public static String getAppTag() {
        return params != null ? params.getAppTag() : null;
    }

    /**
     * sdk服务器的基础地址
     */
    public static String getBaseUrl() {
        return NetSeverUtils.getBaseHost();
    }

    public static boolean getTimerSyncFlag() {
        return params != null && params.isTimerSyncFlag();
    }

    public static void setRoute(String route) {
        AdCoreConfig.route = route;
    }

    /**
     * 执行一条launch命令
     */
    public static void launch(Context context, String launch) {
        LaunchUtils.launch(context, launch);
    }

    public Class<?> getMainActivityClass() {
        return params.getMainActivityClass();
    }
}
