/*
 * Keeps one process-wide map from ad position ID to ad source configuration, loaded from
 * AdCacheStore. The single instance is created only by init, loadConfigs or reset, and getInstance
 * throws IllegalStateException until one of them has run. reset empties the current map and then
 * reloads it through init.
 */
package com.obraren.sceneadsdk.ad.config;

import android.content.Context;

import unnamed.StringDecoder;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSourceConfigManager {

    public static final String TAG = StringDecoder.decode("");

    private static AdSourceConfigManager instance;


    private Map<String, AdSourceIDConfig> configs;

    private AdSourceConfigManager() {
        configs = new HashMap<>();
    }

    public static AdSourceConfigManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        return instance;
    }

    public static void init() {
        loadConfigs(null);
    }

    /**
     * 加载广告源配置
     */
    @Deprecated
    public static void loadConfigs(Context context) {
        if (instance == null) {
            instance = new AdSourceConfigManager();
        }

        // Replaces the whole map on every call, so a repeat load discards the earlier entries
        // rather than merging them.
        instance.configs = AdCacheStore.loadAdSourceIdConfigs();

        LogUtils.logd(TAG, StringDecoder.decode("") + instance.configs.toString());
    }

    /**
     * 无论如何 reset 都会进行一次 loadConfigs
     */
    public static void reset() {
        if (instance != null) {
            // Clearing empties the same map object that earlier getAllConfigs callers hold, before
            // init swaps in a freshly loaded one.
            instance.configs.clear();
        }
        init();
    }

    /**
     * 根据广告位获取广告源配置
     * @param positionId 广告位ID
     * @return AdSourceIDConfig
     */
    public AdSourceIDConfig getConfig(String positionId) {
        // The map can only be null if the load at the assignment in loadConfigs returned null.
        if (configs == null) {
            return null;
        }

        if (!configs.containsKey(positionId)) {
            return null;
        }

        return configs.get(positionId);
    }

    public Map<String, AdSourceIDConfig> getAllConfigs() {
        if (configs == null) {
            // Gives a new empty map when nothing is loaded; otherwise hands out the live map, so
            // caller edits change later getConfig results.
            return new HashMap<>();
        }
        return configs;
    }
}
