/*
 * Keeps the process-wide global ad configuration in a lazily created singleton and answers lookups
 * from it. fetchGlobalConfig first fills the field from the copy cached by AdCacheStore, then
 * requests a fresh one through PositionConfigController. A successful non-null response replaces
 * the field and is cached again. If it carries source id configs, it also triggers a reload of the
 * ad sources. Every getter except getLimitConfig falls back to a default instead of null, so
 * callers can read before any fetch has completed.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.ad.config.AdSourceConfigManager;
import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.StringDecoder;

/**
 * 广告加载配置，来自全局配置
 */
public class AdLoaderConfig {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AdLoaderConfig instance;

    private GlobalConfigBean globalConfig;

    private AdLoaderConfig() {
    }

    public static AdLoaderConfig getInstance() {
        if (instance == null) {
            synchronized (AdLoaderConfig.class) {
                if (instance == null) {
                    instance = new AdLoaderConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 先用缓存的全局配置，再拉取新的全局配置并缓存；配置里有广告平台应用id时更新广告源
     */
    public void fetchGlobalConfig(Context context) {
        // The cache is read only when nothing is loaded yet, so a repeated call keeps the newer
        // in-memory config while the request runs.
        if (globalConfig == null) {
            globalConfig = AdCacheStore.loadGlobalConfig();
        }
        PositionConfigController.getInstance(context).fetchGlobalConfig(new ResponseCallback<GlobalConfigBean>() {
            @Override
            public void onSuccess(GlobalConfigBean response) {
                // A null response leaves the current config, whether cached or fetched earlier, in
                // place.
                if (response == null) {
                    return;
                }
                globalConfig = response;
                AdCacheStore.saveGlobalConfig(response);
                if (!TextUtils.isEmpty(response.adSourceIdConfigs)) {
                    // The ids are stored first, and then the reset and checkDynamicIds run in that
                    // order. All three are skipped when the id string is null or empty.
                    AdCacheStore.saveEncryptedSourceIds(response.adSourceIdConfigs);
                    AdSourceConfigManager.reset();
                    SourceManager.getInstance().checkDynamicIds();
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtils.loge(null, StringDecoder.decode("") + msg);
            }
        });
    }

    /**
     * 获取广告位类型对应的全局配置，没有时返回默认配置
     */
    public GlobalConfigBean.GlobalConfigItem getGlobalConfig(int adPositionType) {
        if (globalConfig != null && globalConfig.configs != null) {
            for (GlobalConfigBean.GlobalConfigItem item : globalConfig.configs) {
                if (item != null && item.adPositionType == adPositionType) {
                    return item;
                }
            }
        }
        // When no item matches, a new default item is returned (chainCount 1, cacheExpireTime 0)
        // and it is not stored.
        return new GlobalConfigBean.GlobalConfigItem();
    }

    public GlobalConfigBean.PositionLimitConfig getLimitConfig() {
        return globalConfig == null ? null : globalConfig.limitConfig;
    }

    public int getBiddingMode() {
        return globalConfig == null ? 0 : globalConfig.biddingMode;
    }

    public BigDecimal getLossEcpmOffset() {
        if (globalConfig == null || globalConfig.lossEcpmOffset == null) {
            return BigDecimal.ZERO;
        }
        return globalConfig.lossEcpmOffset;
    }

    public BigDecimal getWinEcpmOffset() {
        if (globalConfig == null || globalConfig.winEcpmOffset == null) {
            return BigDecimal.ZERO;
        }
        return globalConfig.winEcpmOffset;
    }

    public boolean isPrimeRitEnabled() {
        return globalConfig != null && globalConfig.primeRitEnabled;
    }
}
