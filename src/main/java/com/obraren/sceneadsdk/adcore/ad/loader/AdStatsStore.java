/*
 * Counts today's ad shows in three persisted tallies from AdCacheStore: per ad platform, per ad
 * position type, and per record-show-count key, for use in show limits. A single instance is
 * created lazily. Every read and every recordShow first runs resetIfNewDay, which empties any
 * tally created on an earlier calendar day. StratifyLoaderGroup calls recordShow when a loader
 * first shows, and each change is saved back asynchronously.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 当天的广告展示次数：按广告平台、广告位类型和记录展示次数的广告位，用于展示次数限制
 */
public class AdStatsStore {

    /**
     * volatile is required by the double-checked locking in getInstance so other threads never see
     * a half-built instance.
     */
    private static volatile AdStatsStore instance;

    private AdCacheStore.PositionShowCount positionShowCount;
    private AdCacheStore.SourceShowCount sourceShowCount;
    private AdCacheStore.TypeShowCount typeShowCount;

    /**
     * The persisted tallies are read once, when the single instance is created.
     */
    private AdStatsStore() {
        positionShowCount = AdCacheStore.loadPositionShowCount();
        sourceShowCount = AdCacheStore.loadSourceShowCount();
        typeShowCount = AdCacheStore.loadTypeShowCount();
    }

    public static AdStatsStore getInstance() {
        if (instance == null) {
            synchronized (AdStatsStore.class) {
                if (instance == null) {
                    instance = new AdStatsStore();
                }
            }
        }
        return instance;
    }

    /**
     * 过了一天则清零
     */
    private synchronized void resetIfNewDay() {
        // Each tally is reset on its own creationTime; for example, a tally created at 23:50 is
        // emptied by the first call after midnight and gets a new creationTime.
        if (!isToday(positionShowCount.creationTime)) {
            positionShowCount.creationTime = System.currentTimeMillis();
            positionShowCount.adPositionCurrentShowCountMap.clear();
        }
        if (!isToday(sourceShowCount.creationTime)) {
            sourceShowCount.creationTime = System.currentTimeMillis();
            sourceShowCount.todaySourcesShowCountMap.clear();
        }
        if (!isToday(typeShowCount.creationTime)) {
            typeShowCount.creationTime = System.currentTimeMillis();
            typeShowCount.todayTypeShowCountMap.clear();
        }
    }

    /**
     * Compares year and day of year in the device's default time zone, so 23:59 and 00:01 of the
     * next day count as different days.
     */
    private static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * @param key 记录展示次数的广告位
     */
    public int getShowCount(String key) {
        resetIfNewDay();
        return valueOf(positionShowCount.adPositionCurrentShowCountMap, key);
    }

    public int getPositionShowCount(int adPositionType) {
        resetIfNewDay();
        return valueOf(typeShowCount.todayTypeShowCountMap, adPositionType);
    }

    public int getPlatformShowCount(String adPlatform) {
        resetIfNewDay();
        return valueOf(sourceShowCount.todaySourcesShowCountMap, adPlatform);
    }

    /**
     * Summing the platform map counts every recorded show, because each recordShow adds exactly
     * one to it.
     */
    public int getTotalShowCount() {
        resetIfNewDay();
        int total = 0;
        for (Integer count : sourceShowCount.todaySourcesShowCountMap.values()) {
            total += count;
        }
        return total;
    }

    /**
     * 记录一次展示
     */
    public void recordShow(AdLoader loader) {
        // Platform and type counts always go up; the position count goes up only when the loader
        // asks for it and the config gives a key.
        resetIfNewDay();
        PositionConfigBean.PositionConfigItem item = loader.getPositionConfigItem();
        increase(sourceShowCount.todaySourcesShowCountMap, item.getAdPlatform());
        increase(typeShowCount.todayTypeShowCountMap, item.getAdPositionType());
        AdCacheStore.saveSourceShowCountAsync(sourceShowCount);
        AdCacheStore.saveTypeShowCountAsync(typeShowCount);

        String key = item.getRecordShowCountKey();
        if (loader.isNeedRecordShowCount() && key != null) {
            increase(positionShowCount.adPositionCurrentShowCountMap, key);
            AdCacheStore.savePositionShowCountAsync(positionShowCount);
        }
    }

    /**
     * A key that has never been recorded reads as 0.
     */
    private static <K> int valueOf(Map<K, Integer> map, K key) {
        Integer count = map.get(key);
        return count == null ? 0 : count;
    }

    private static <K> void increase(ConcurrentHashMap<K, Integer> map, K key) {
        // merge stores 1 for an absent key and otherwise adds 1, so 3 becomes 4.
        map.merge(key, 1, Integer::sum);
    }
}
