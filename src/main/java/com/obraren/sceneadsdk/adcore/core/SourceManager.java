/*
 * Builds and holds one process-wide registry of ad sources, keyed by source id, from the platform
 * credentials in a SceneAdParams. Construction runs initSources, which tries each platform through
 * tryAddSource: a source whose credentials are all present is created through the loader factory,
 * or replaced by a FallbackAdSource when no implementation can be created. The ids with real
 * implementations are then reported to statistics. Names of sources that really initialized are
 * kept upper-cased so that checkDynamicIds can later add sources whose ids arrive from remote
 * configuration. buildInstance must run before getInstance, and preload may then initialize a
 * fixed list of sources early.
 */
package com.obraren.sceneadsdk.adcore.core;

import unnamed.StringDecoder;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.BuiltInAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.ad.config.AdSourceConfigManager;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告源管理类
 */
public class SourceManager {

    // 广告源映射表，后期动态装载
    private Map<String, AdSource> adSources;

    /**
     * Upper-cased keys of sources backed by a real implementation; fallback entries stay in
     * adSources but are never recorded here, and checkDynamicIds tests config keys against this
     * set exactly, so only keys already in upper case match.
     */
    private Set<String> initializedSourceNames;

    /**
     * Volatile so that the double-checked locking in buildInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile SourceManager instance;

    /**
     * Static lookup from a key to the AdSource class that instantiateSource creates by reflection,
     * shared by all code in the process.
     */
    private static final Map<String, Class<? extends AdSource>> sourceClasses = new HashMap<>();

    /**
     * Ids of sources that preload initializes ahead of first use; each must match a key in
     * adSources for anything to happen.
     */
    private final String[] preloadSourceIds = new String[] {
        StringDecoder.decode("")
    };
    /**
     * Set only at the end of preload so later calls return at once; nothing shown here resets it.
     */
    private boolean preloaded = false;

    /**
     * params must be assigned before initSources, which reads every credential from it.
     */
    private SourceManager(SceneAdParams params) {
        this.params = params;
        this.initializedSourceNames = new HashSet<>();
        initSources();
    }

    /**
     * 使用反射方式实例化AdSource
     */
    private void registerSource(String key, Class<? extends AdSource> source) {

        // Instantiation failures are only printed; the source is then left out of both the map and
        // the name set.
        AdSource adSource = null;
        try {
            adSource = source.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored under the source's own getSourceType(), not under key, while the name set records
        // key upper-cased.
        if (adSource != null) {
            adSources.put(adSource.getSourceType(), adSource);
            initializedSourceNames.add(key.toUpperCase());
        }
    }

    /**
     * 初始化广告源
     */
    private void instantiateSource(String key, String... data) {
        // An unregistered key throws IllegalArgumentException instead of being logged and skipped.
        Class<? extends AdSource> aClass = sourceClasses.get(key);
        if (aClass == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        // Missing credentials only log a warning and leave the map unchanged.
        if (anyEmpty(data)) {
            LogUtils.logw(null, StringDecoder.decode("")
                + aClass.getSimpleName() + StringDecoder.decode(""));
            return;
        }

        // Class.newInstance needs an accessible no-argument constructor; any failure logs and
        // returns without touching the map.
        AdSource adSource = null;
        try {
            adSource = aClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logw(null, aClass.getSimpleName() + StringDecoder.decode(""));
            return;
        }

        if (adSource != null) {
            adSources.put(adSource.getSourceType(), adSource);
            initializedSourceNames.add(key.toUpperCase());
            LogUtils.logi(null, StringDecoder.decode("") + adSource.getClass().getSimpleName());
        }

    }

    /**
     * Only the first call's params are used; later calls return the existing instance and ignore
     * their argument.
     */
    public static SourceManager buildInstance(SceneAdParams params) {
        if (instance == null) {
            synchronized (SourceManager.class) {
                if (instance == null) {
                    instance = new SourceManager(params);
                }
            }
        }
        return instance;
    }

    // 方便添加广告
    private void addSourceIfAvailable(List<String> links, String sourceLink, String... data) {
        // The id is listed only for real implementations, but tryAddSource has already stored a
        // fallback under it otherwise.
        if (tryAddSource(sourceLink, data)) {
            links.add(sourceLink);
        }
    }

    /**
     * 是否是非自然用户
     */
    private boolean isNonNatureUser() {
        // Without an ad config the user counts as natural, so no preload happens.
        if (AdCoreConfig.getAdConfig() == null) {
            return false;
        }

        // With inner attribution on, a device that DeviceActivateManager has not activated counts
        // as non-natural; otherwise the force-natural flag decides, e.g. isForceNatureUser() false
        // gives true.
        if (AdCoreConfig.getAdConfig().isEnableInnerAttribution()) {
            return !DeviceActivateManager.getInstance().isActivated();
        } else {
            return !AdCoreConfig.getAdConfig().isForceNatureUser();
        }
    }

    /**
     * Either returns true or throws; outside debug mode it checks nothing.
     */
    private boolean checkVersion(String sourceType) {
        if (AdCoreConfig.isDebugMode()) {

            // 反射拿出aar包版本信息
            AdReflectVersionUtils.VersionInfo internalVersionInfo = AdReflectVersionUtils.reflectVersionInfoByAdSource(sourceType);
            // 拿出本地aar包版本信息
            AdReflectVersionUtils.VersionInfo localVersionInfo = AdReflectVersionUtils.getVersionInfo(sourceType);

            // In debug mode, fails at startup when the bundled component is older than the locally
            // expected one: bundled version code 100 against local 120 throws, equal or newer
            // passes, and a null bundled info is skipped.
            if (internalVersionInfo != null && internalVersionInfo.getVersionCode() < localVersionInfo.getVersionCode()) {
                throw new RuntimeException(StringDecoder.decode("") + sourceType + StringDecoder.decode("") + localVersionInfo.getVersionName());
            }
        }
        return true;
    }

    /**
     * Returns true as soon as one value is null or "" by TextUtils.isEmpty; e.g. ("id", "") gives
     * true, ("id", "key") gives false.
     */
    private boolean anyEmpty(String... data) {
        // No values at all count as nothing missing, so such a source is always attempted.
        if (data == null || data.length == 0) {
            return false;
        }

        for (String item : data) {
            if (TextUtils.isEmpty(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Credentials given at construction; read only by initSources.
     */
    private SceneAdParams params;

    private void initSources() {
        // Reusing and clearing keeps the same map object if initSources ever runs again.
        if (adSources == null) {
            adSources = new HashMap<>();
        } else {
            adSources.clear();
        }

        // Collects ids of sources with real implementations for the statistics call below; the
        // built-in source is registered separately and never added here.
        List<String> availableSources = new ArrayList<>();

        // 逐个判断各广告平台参数是否齐全并添加广告源
        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getGdtAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getCsjAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getCsjMediationAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getMobvistaAppId(), params.getMobvistaAppKey());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getTongWanAppKey());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getAdTalkAppKey());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getKuaiShouAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getSigmobAppId(), params.getSigmobAppKey());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getPlbAppKey());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getVloveplayerAppId(), params.getVloveplayerApiKey());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getHongYiAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getMercuryMediaId(), params.getMercuryMediaKey());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getOneWayAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getTuiaAppKey());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getBaiduAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getWangMaiAppKey(), params.getWangMaiApptoken());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getKleinAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getMustangAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getInmobiAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getBingomobiAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getIqiyiAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), StringDecoder.decode(""));

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getUmAppKey(), params.getUmAppSecret());

        // Registered unconditionally, with no credential check, through reflection.
        registerSource(StringDecoder.decode(""), BuiltInAdSource.class);

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getMobTechAppKey(), params.getMobTechAppSecret());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getOppoAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), params.getVivoAppId());

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), StringDecoder.decode(""));

        addSourceIfAvailable(availableSources, StringDecoder.decode(""), StringDecoder.decode(""));


        // 判断广告包含，数据埋点
        StatisticsManager.getIns(AdCoreConfig.getContext()).doAdComponentContainStatistics(availableSources);

        // Preload runs only after every source is in the map, since it looks sources up by id.
        if (isNonNatureUser()) {
            // 预热，提前初始化广告
            preload();
        }
    }

    /**
     * Throws until buildInstance has created the instance; never builds one itself.
     */
    public static SourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return instance;
    }


    /**
     * 添加广告，辅导类方法
     */
    private boolean addGeneratedSource(String key) {
        // generateTargetAdSource never returns null, so the key always gets an entry, real or
        // fallback.
        AdSource adSource = generateTargetAdSource(key);
        adSources.put(key, adSource);
        // 是否添加"拟态"广告
        return !(adSource instanceof FallbackAdSource);
    }

    /**
     * 尝试添加广告
     *
     * @return 若当前引入jar包且广告平台参数不为空返回true
     */
    private boolean tryAddSource(String key, String... data) {

        // Empty credentials leave the map untouched and report false.
        if (anyEmpty(data)) {
            return false;
        }

        // Reports whether a real implementation exists, not whether an entry was added: a fallback
        // is stored too.
        boolean available = addGeneratedSource(key);
        // checkVersion returns true or throws, so any real implementation is recorded unless the
        // debug version check aborts.
        if (available && checkVersion(key)) {
            initializedSourceNames.add(key.toUpperCase());
        }

        /**
         * 返回是否适用当前广告，注意不是指是否添加，不管是否真实广告都会添加广告
         */
        return available;
    }

    /**
     * 动态id获取完成后，检查广告
     */
    public void checkDynamicIds() {
        // Meant to run after remote ids arrive; visits every configured key not yet initialized.
        Map<String, AdSourceIDConfig> configMap = AdSourceConfigManager.getInstance().getAllConfigs();
        for (String key : configMap.keySet()) {
            AdSourceIDConfig adSourceIDConfig = configMap.get(key);
            // Null configs and already-initialized names are skipped with a debug log.
            if (!initializedSourceNames.contains(key) && adSourceIDConfig != null) {
                // 说明这个广告没有成功实例化
                List<String> availableSources = new ArrayList<>();

                // 能反射then使用，否then需要重新实例化
                if (!TextUtils.isEmpty(adSourceIDConfig.appId)) {
                    // appId, appKey and appSecret are gathered in that order, only when non-empty,
                    // so anyEmpty never rejects this array; with all three empty it is zero-length
                    // and still passes.
                    availableSources.add(adSourceIDConfig.appId);
                }

                if (!TextUtils.isEmpty(adSourceIDConfig.appKey)) {
                    availableSources.add(adSourceIDConfig.appKey);
                }

                if (!TextUtils.isEmpty(adSourceIDConfig.appSecret)) {
                    availableSources.add(adSourceIDConfig.appSecret);
                }

                String[] data = availableSources.toArray(new String[0]);
                if (AdCoreConfig.isDebugMode()) {
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + key + " " + adSourceIDConfig.toString());
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + key + " " + Arrays.toString(data));
                }

                // The class table is checked by the config key, while both branches create the
                // source under adSourceIDConfig.platform.
                if (sourceClasses.containsKey(key)) {
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    instantiateSource(adSourceIDConfig.platform, data);
                } else {
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    tryAddSource(adSourceIDConfig.platform, data);
                }

            } else {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode(""));
            }
        }
    }

    /**
     * 创建广告类
     *
     * @param adSourceId 广告类型
     * @return 符合条件的AdSource或者FallbackAdSource
     */
    public AdSource generateTargetAdSource(String adSourceId) {
        // The factory yields null when no implementation for the id can be created; that case gets
        // a FallbackAdSource so callers never see null.
        AdSource adSource = AdComponentLoaderFactory.tryCreateAdSource(adSourceId);

        if (adSource != null) {
            String logDebug = StringDecoder.decode("") + adSourceId;
            LogUtils.logi(StringDecoder.decode(""), logDebug);
        } else {
            String logDebug = StringDecoder.decode("") + adSourceId + StringDecoder.decode("") + adSourceId
                + StringDecoder.decode("") + adSourceId
                + StringDecoder.decode("");
            LogUtils.loge(StringDecoder.decode(""), logDebug);
            adSource = new FallbackAdSource(adSourceId);
        }

        return adSource;
    }

    /**
     * 获取当前某个广告源
     */
    public AdSource getAdSource(String adSourceId) {
        // Returns null for an id that was never added; ids that lacked credentials have no entry
        // at all.
        return adSources.get(adSourceId);
    }

    /**
     * 获取广告源列表
     */
    public List<AdSource> getAdSourceList() {
        // A copy, so callers may change the list without changing the registry, though the
        // AdSource objects are shared.
        return new ArrayList<>(adSources.values());
    }

    /**
     * 是否开启个性化推荐广告
     *
     * @param enable 是否开启
     */
    public void personalEnable(boolean enable) {

        // After construction the map is always set, so this only guards an unset map.
        if (adSources == null) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }

        // 遍历已实现的广告平台，有则直接调用
        for (AdSource adSource : adSources.values()) {
            // Fallback and built-in entries receive the call as well.
            adSource.personalEnable(enable);
        }
    }


    //是否已经进行过预热了
    public void preload(){
        if(preloaded){
            return;
        }
        // Only ids present in the map whose source is not yet ready are initialized.
        for (String sourceId : preloadSourceIds) {
            AdSource adSource = getAdSource(sourceId);
            if (adSource != null && !adSource.isReady()) {
                // Locks on the id string and rechecks isReady so concurrent callers, which share
                // the same String from the array, do not initialize one source twice.
                synchronized (sourceId) {
                    if (!adSource.isReady()) {
                        adSource.init(
                            AdCoreConfig.getContext(), AdCoreConfig.getAdConfig());
                    }
                }
            }
        }
        // Set even when no listed source existed, so a later call will not retry them.
        preloaded = true;
    }
}
