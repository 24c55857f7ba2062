/*
 * Persists ad configuration and show counters as fastjson strings in MMKV and reads them back.
 * Each save serializes a bean and writes it under a fixed key in one of the MMKV instances named
 * by the constants below, and each load reads the same instance and key and parses the text back.
 * Load failures are reported through AdStatsReporter with the raw JSON attached, while save
 * failures are dropped without a trace. The three show-count loaders build a fresh bean with empty
 * maps instead of returning null, so callers can update counts directly and hand the bean to the
 * matching async save.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import unnamed.StringDecoder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ErrorLogBean;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.AdStatsReporter;
import com.obraren.sceneadsdk.base.utils.thread.TaskExecutor;
import com.obraren.sceneadsdk.ad.config.EncryptedStrings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheStore {
    /**
     * MMKV instance ids and keys. POSITION_STORE_ID holds one entry per caller-supplied key, and
     * CACHE_STORE_ID holds the single-key entries such as counters, ad config and global config.
     */
    private static final String POSITION_STORE_ID = StringDecoder.decode("");
    private static final String CACHE_STORE_ID = StringDecoder.decode("");
    private static final String AD_CONFIG_KEY = StringDecoder.decode("");
    private static final String SOURCE_MAP_KEY = StringDecoder.decode("");
    private static final String SOURCE_ID_KEY = StringDecoder.decode("");
    private static final String HIGH_ECPM_KEY = StringDecoder.decode("");
    private static final String SHOW_COUNT_KEY = StringDecoder.decode("");
    private static final String TYPE_COUNT_KEY = StringDecoder.decode("");
    private static final String SOURCE_COUNT_KEY = StringDecoder.decode("");

    /**
     * JSON bean of show counts keyed by string, plus the wall-clock millis recorded when
     * loadPositionShowCount had to build it from scratch; a bean read from storage keeps its
     * stored creationTime.
     */
    public static class PositionShowCount {
        /**
         * 存储时间，创建时间。
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * The JSONField name pins the stored JSON key, so already cached snapshots stay readable
         * even if the Java field is renamed.
         */
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * Same layout as PositionShowCount with one string-keyed map; creationTime is set only when
     * loadSourceShowCount builds a fresh bean.
     */
    public static class SourceShowCount {
        /**
         * 存储时间，创建时间。
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

    /**
     * Holds three integer-keyed count maps under one creationTime; loadTypeShowCount guarantees
     * each map is non-null.
     */
    public static class TypeShowCount {
        /**
         * 存储时间，创建时间。
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * 每个type的展示次数，排除bingomobi。
         */
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;

        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;

        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
    }


    /**
     * Writes the whole bean as one JSON string, replacing the previous snapshot; any exception is
     * dropped, so callers cannot tell whether the write happened.
     */
    private static void savePositionShowCount(PositionShowCount positionShowCount) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(CACHE_STORE_ID);
            String jsonString = JSON.toJSONString(positionShowCount);
            mmkv.encode(SHOW_COUNT_KEY, jsonString);
        } catch (Exception e) {

        }
    }

    /**
     * An empty stored value skips parsing; a parse failure is reported and then replaced by a new
     * bean stamped with the current time, so the result is never null.
     */
    @NonNull
    public static PositionShowCount loadPositionShowCount() {
        String cacheJson = null;
        PositionShowCount positionShowCount = null;
        try {
            cacheJson = MMKVUtils.mmkvWithID(CACHE_STORE_ID).decodeString(SHOW_COUNT_KEY);
            if (!TextUtils.isEmpty(cacheJson)) {
                positionShowCount = JSON.parseObject(cacheJson, PositionShowCount.class);
            }
        } catch (Exception e) {
            ErrorLogBean errorLogBean = new ErrorLogBean();
            errorLogBean.data = cacheJson;
            errorLogBean.tag = StringDecoder.decode("");
            AdStatsReporter.reportErrorLog(errorLogBean);
        }
        if (positionShowCount == null) {
            positionShowCount = new PositionShowCount();
            positionShowCount.creationTime = System.currentTimeMillis();
            positionShowCount.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        // Covers JSON that parsed but lacked the map, e.g. a snapshot with only creationTime keeps
        // that time but gets a new empty map, so callers can put counts without a null check.
        if (positionShowCount.adPositionCurrentShowCountMap == null) {
            positionShowCount.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        return positionShowCount;
    }

    private static void saveSourceShowCount(SourceShowCount sourceShowCount) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(CACHE_STORE_ID);
            String jsonString = JSON.toJSONString(sourceShowCount);
            mmkv.encode(SOURCE_COUNT_KEY, jsonString);
        } catch (Exception e) {

        }
    }

    /**
     * Same recovery as loadPositionShowCount but parses without an emptiness check; an exception
     * is reported, and a null result from parsing also falls through to a fresh bean.
     */
    public static SourceShowCount loadSourceShowCount() {
        String cacheJson = null;
        SourceShowCount sourceShowCount = null;
        try {
            cacheJson = MMKVUtils.mmkvWithID(CACHE_STORE_ID).decodeString(SOURCE_COUNT_KEY);
            sourceShowCount = JSON.parseObject(cacheJson, SourceShowCount.class);
        } catch (Exception e) {
            ErrorLogBean errorLogBean = new ErrorLogBean();
            errorLogBean.data = cacheJson;
            errorLogBean.tag = StringDecoder.decode("");
            AdStatsReporter.reportErrorLog(errorLogBean);
        }
        if (sourceShowCount == null) {
            sourceShowCount = new SourceShowCount();
            sourceShowCount.creationTime = System.currentTimeMillis();
            sourceShowCount.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        if (sourceShowCount.todaySourcesShowCountMap == null) {
            sourceShowCount.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        return sourceShowCount;
    }

    private static void saveTypeShowCount(TypeShowCount typeShowCount) {
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(CACHE_STORE_ID);
            String jsonString = JSON.toJSONString(typeShowCount);
            mmkv.encode(TYPE_COUNT_KEY, jsonString);
        } catch (Exception e) {

        }
    }


    /**
     * Never returns null; a fresh bean gets all three maps, and a parsed bean has each map checked
     * separately.
     */
    public static TypeShowCount loadTypeShowCount() {
        String cacheJson = null;
        TypeShowCount typeShowCount = null;
        try {
            cacheJson = MMKVUtils.mmkvWithID(CACHE_STORE_ID).decodeString(TYPE_COUNT_KEY);
            typeShowCount = JSON.parseObject(cacheJson, TypeShowCount.class);
        } catch (Exception e) {
            ErrorLogBean errorLogBean = new ErrorLogBean();
            errorLogBean.data = cacheJson;
            errorLogBean.tag = StringDecoder.decode("");
            AdStatsReporter.reportErrorLog(errorLogBean);
        }
        if (typeShowCount == null) {
            typeShowCount = new TypeShowCount();
            typeShowCount.creationTime = System.currentTimeMillis();
            typeShowCount.todayTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCount.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            typeShowCount.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        // JSON holding only some of the maps keeps those and gets empty ones for the rest, e.g. a
        // snapshot with only the total map keeps its totals and starts both daily maps empty.
        if (typeShowCount.todayTypeShowCountMap == null) {
            typeShowCount.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (typeShowCount.totalTypeShowCountMap == null) {
            typeShowCount.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (typeShowCount.todayTypeShowCountMapExcludeBingomobi == null) {
            typeShowCount.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        return typeShowCount;
    }

    /**
     * Stores each config under its own key in the position store; loadPositionConfig and
     * getStgIdForPosition must read with that same key.
     */
    public static void savePositionConfig(String key, PositionConfigBean positionConfigBean) {
        try {
            MMKVUtils.mmkvWithID(POSITION_STORE_ID).encode(key, JSON.toJSONString(positionConfigBean));
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when nothing is stored for the id or when parsing fails; the failure report
     * also carries the id.
     */
    public static PositionConfigBean loadPositionConfig(String firstId) {
        PositionConfigBean positionConfigBean = null;
        String cacheJson = null;
        try {
            cacheJson = MMKVUtils.mmkvWithID(POSITION_STORE_ID).decodeString(firstId, null);
            if (cacheJson == null) {
                return null;
            }
            positionConfigBean = JSON.parseObject(cacheJson, PositionConfigBean.class);
        } catch (Exception e) {
            ErrorLogBean errorLogBean = new ErrorLogBean();
            errorLogBean.positionId = firstId;
            errorLogBean.data = cacheJson;
            errorLogBean.tag = StringDecoder.decode("");
            AdStatsReporter.reportErrorLog(errorLogBean);
        }
        // Only a successfully parsed bean reaches this flag; the absent-key path returns before
        // it.
        if (positionConfigBean != null) {
            positionConfigBean.setCache(true);
        }
        return positionConfigBean;
    }


    /**
     * 保存高价位配置
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean positionConfigBean) {
        try {
            MMKVUtils.mmkvWithID(CACHE_STORE_ID).encode(HIGH_ECPM_KEY, JSON.toJSONString(positionConfigBean));
        } catch (Exception e) {

        }
    }

    /**
     * Parse failures are reported with the raw JSON and yield null, so callers must handle a
     * missing high-ecpm config.
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        String cacheJson = null;
        try {
            cacheJson = MMKVUtils.mmkvWithID(CACHE_STORE_ID).decodeString(HIGH_ECPM_KEY, null);
            return JSON.parseObject(cacheJson, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            ErrorLogBean errorLogBean = new ErrorLogBean();
            errorLogBean.data = cacheJson;
            errorLogBean.tag = StringDecoder.decode("");
            AdStatsReporter.reportErrorLog(errorLogBean);
            return null;
        }
    }

    /**
     * A null config is ignored, leaving any earlier cached config in place.
     */
    public static void saveAdConfig(AdConfigBean adConfigBean) {
        if (adConfigBean == null) {
            return;
        }

        try {
            MMKVUtils.mmkvWithID(CACHE_STORE_ID).encode(AD_CONFIG_KEY, JSON.toJSONString(adConfigBean));
        } catch (Exception e) {

        }
    }

    /**
     * Uses SOURCE_MAP_KEY as both the MMKV instance id and the key inside it; loadAdSourceMap
     * reads the same pair.
     */
    public static void saveSourceMap(Map<String, String> sourceMap) {
        try {
            MMKVUtils.mmkvWithID(SOURCE_MAP_KEY).encode(SOURCE_MAP_KEY, JSON.toJSONString(sourceMap));
        } catch (Exception e) {

        }
    }

    /**
     * Skips empty input; otherwise it stores the output of EncryptedStrings.decrypt, which
     * loadAdSourceIdConfigs later parses as a JSON array of AdSourceIDConfig.
     */
    public static void saveEncryptedSourceIds(String adSourceIdConfigs) {
        if (TextUtils.isEmpty(adSourceIdConfigs)) {
            return;
        }
        try {
            MMKVUtils.mmkvWithID(CACHE_STORE_ID).encode(SOURCE_ID_KEY, EncryptedStrings.decrypt(adSourceIdConfigs));
        } catch (Exception e) {

        }
    }

    /**
     * Builds a map from upper-cased platform name to its config and never returns null.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        Map<String, AdSourceIDConfig> idConfigMap = new HashMap<>();
        try {
            List<AdSourceIDConfig> adSourceIDConfigs = JSON.parseArray(
                    MMKVUtils.mmkvWithID(CACHE_STORE_ID).decodeString(SOURCE_ID_KEY)
                    , AdSourceIDConfig.class);

            if (adSourceIDConfigs == null) {
                return idConfigMap;
            }

            for (AdSourceIDConfig idConfig : adSourceIDConfigs) {
                // Entries without a platform are skipped, and a later entry whose platform differs
                // only in letter case replaces an earlier one, e.g. "foo" then "FOO" both land on
                // key "FOO".
                if (idConfig.platform != null) {

                    idConfigMap.put(idConfig.platform.toUpperCase(), idConfig);
                }
            }
        } catch (Exception ignore) {
        }
        // After an exception, the entries added before it are still returned, and a parse failure
        // gives an empty map.
        return idConfigMap;
    }

    /**
     * A TypeReference keeps the generic HashMap<String, String> type for fastjson; failure is
     * reported and returns null.
     */
    public static Map<String, String> loadAdSourceMap() {
        String cacheJson = null;
        try {
            cacheJson = MMKVUtils.mmkvWithID(SOURCE_MAP_KEY).decodeString(SOURCE_MAP_KEY, null);
            return JSON.parseObject(cacheJson, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorLogBean errorLogBean = new ErrorLogBean();
            errorLogBean.data = cacheJson;
            errorLogBean.tag = StringDecoder.decode("");
            AdStatsReporter.reportErrorLog(errorLogBean);
            return null;
        }
    }

    public static void saveGlobalConfig(GlobalConfigBean globalConfigBean) {
        // Skips a null bean or one without config items, so such a response does not overwrite the
        // cached global config.
        if (globalConfigBean == null) {
            return;
        }

        List<GlobalConfigBean.GlobalConfigItem> configs = globalConfigBean.configs;
        if (configs == null || configs.isEmpty()) {
            return;
        }

        try {
            // Uses CACHE_STORE_ID as both the instance id and the key; loadGlobalConfig must read
            // with the same pair.
            MMKVUtils.mmkvWithID(CACHE_STORE_ID)
                    .encode(CACHE_STORE_ID, JSON.toJSONString(globalConfigBean));
        } catch (Exception e) {

        }
    }

    public static GlobalConfigBean loadGlobalConfig() {
        String cacheJson = null;
        try {
            cacheJson = MMKVUtils.mmkvWithID(CACHE_STORE_ID).decodeString(CACHE_STORE_ID, null);
            return JSON.parseObject(cacheJson, GlobalConfigBean.class);
        } catch (Exception e) {
            ErrorLogBean errorLogBean = new ErrorLogBean();
            errorLogBean.data = cacheJson;
            errorLogBean.tag = StringDecoder.decode("");
            AdStatsReporter.reportErrorLog(errorLogBean);
            return null;
        }
    }

    /**
     * 获取缓存的广告配置
     */
    public static AdConfigBean loadAdConfig() {
        // Parse failure is reported with the raw JSON and yields null, the same contract as the
        // other config loaders.
        String cacheJson = null;
        try {
            cacheJson = MMKVUtils.mmkvWithID(CACHE_STORE_ID).decodeString(AD_CONFIG_KEY, null);
            return JSON.parseObject(cacheJson, AdConfigBean.class);
        } catch (Exception e) {
            ErrorLogBean errorLogBean = new ErrorLogBean();
            errorLogBean.data = cacheJson;
            errorLogBean.tag = StringDecoder.decode("");
            AdStatsReporter.reportErrorLog(errorLogBean);
            return null;
        }
    }

    /**
     * Queues the write on TaskExecutor; the lambda holds the bean itself, so serialization sees
     * the counts the bean has when the task runs, and a later save of the same bean overwrites the
     * key.
     */
    public static void saveSourceShowCountAsync(final SourceShowCount sourceShowCount) {
        TaskExecutor.execute(() -> AdCacheStore.saveSourceShowCount(sourceShowCount));
    }

    public static void savePositionShowCountAsync(final PositionShowCount newPositionShowCount) {
        TaskExecutor.execute(() -> AdCacheStore.savePositionShowCount(newPositionShowCount));
    }

    public static void saveTypeShowCountAsync(final TypeShowCount typeShowCount) {
        TaskExecutor.execute(() -> AdCacheStore.saveTypeShowCount(typeShowCount));
    }

    /**
     * 获取广告位的策略组id，存在限制策略组时返回null
     */
    public static String getStgIdForPosition(String adPositionId) {
        // A missing config or a non-empty limit strategy both give null, e.g. empty limitStg with
        // a stgId set returns that stgId.
        PositionConfigBean positionConfigBean = loadPositionConfig(adPositionId);
        if (positionConfigBean != null && TextUtils.isEmpty(positionConfigBean.getLimitStg())) {
            return positionConfigBean.getStgId();
        }
        return null;
    }
}
