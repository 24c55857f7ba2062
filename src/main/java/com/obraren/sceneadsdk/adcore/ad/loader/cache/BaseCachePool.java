/*
 * Keeps, for each key, a sorted set of cached ad loaders, and supplies the store, take, look-up
 * and discard steps that the three concrete pools build on. Each key in cachePools maps to a
 * ConcurrentSkipListSet of CachedLoaderEntry wrappers, ordered by the entry's own comparison, so
 * the first element is the one takeLoader hands out. Entries that are expired, or whose loader has
 * already had a transferred show, are dropped lazily by purgeInvalid or by takeLoader itself.
 * Subclasses add a prefix to keys and extend the log tag. The static getters return one shared
 * instance of each pool, while the create methods build extra instances tied to one position.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import unnamed.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 封装基本的池缓存，取出广告释放广告等行为
 */

public abstract class BaseCachePool {

    /**
     * Log tag for this pool; the subclass constructors append to it so that each pool's messages
     * can be told apart.
     */
    protected String tag = StringDecoder.decode("");
    /**
     * 广告缓存池
     */
    protected final Map<String, ConcurrentSkipListSet<CachedLoaderEntry>> cachePools = new ConcurrentHashMap<>();

    /**
     * Holds the shared pools in the initialization-on-demand idiom: the JVM creates all three only
     * when a getter first touches Holder, and class initialization makes that creation thread-safe
     * without locks.
     */
    private static class Holder {
        private static final LoaderStore highEcpmPool = new HighEcpmCachePool();
        private static final EcpmPool ecpmPool = new EcpmCachePool();
        private static final LoaderRegistry sharePool = new ShareCachePool();
    }

    public static LoaderRegistry getShareCachePool() {
        return Holder.sharePool;
    }

    public static EcpmPool getEcpmCachePool() {
        return Holder.ecpmPool;
    }

    public static LoaderStore getHighEcpmCachePool() {
        return Holder.highEcpmPool;
    }

    /**
     * @return 新的ecpm pool
     */
    public static EcpmPool createEcpmPool(String adPosId) {
        // Returns a fresh pool, not the shared one; the position id only becomes a suffix of its
        // log tag, through the String constructor.
        return new EcpmCachePool(adPosId);
    }

    /**
     * @return 新的high-ecpm pool
     */
    public static LoaderStore createHighEcpmPool(String adPosId) {
        // The position id is prefixed before it reaches the String constructor, so the new pool's
        // tag gets both the prefix and the id.
        return new HighEcpmCachePool(StringDecoder.decode("") + adPosId);
    }

    /**
     * 获取广告集合
     */
    protected Set<CachedLoaderEntry> getCachedSet(String posId) {
        // A null key returns null instead of reaching containsKey, because ConcurrentHashMap
        // throws NullPointerException on null keys.
        if (posId == null) {
            return null;
        }
        if (!cachePools.containsKey(posId)) {
            return null;
        }
        // Returns the live set, not a copy, so anything a caller removes or adds changes the pool
        // itself.
        ConcurrentSkipListSet<CachedLoaderEntry> skipListSet = cachePools.get(posId);
        return skipListSet;
    }

    /**
     * 获取广告
     */
    protected AdLoader borrowLoader(String posId) {
        // Takes with isOnce false, so the entry stays in the pool and the loader's cache reference
        // count goes up.
        return takeLoader(posId, false);
    }

    protected boolean hasAvailableLoader(String posId) {
        if (posId == null) {
            return false;
        }
        if (cachePools.containsKey(posId)) {
            ConcurrentSkipListSet<CachedLoaderEntry> skipListSet = cachePools.get(posId);
            // Purging before the emptiness check makes a set that holds only stale entries report
            // false.
            purgeInvalid(skipListSet);
            return skipListSet != null && !skipListSet.isEmpty();
        }
        return false;
    }

    /**
     * @param posId  缓存的key
     * @param isOnce 为false时会增加loader的缓存引用计数
     */
    protected AdLoader takeLoader(String posId, boolean isOnce) {
        // posId must be non-null here, since ConcurrentHashMap.containsKey throws on a null key.
        if (!cachePools.containsKey(posId)) {
            return null;
        }
        ConcurrentSkipListSet<CachedLoaderEntry> cacheSet = cachePools.get(posId);
        if (cacheSet == null || cacheSet.isEmpty()) {
            return null;
        }
        //去掉过期的loader
        purgeInvalid(cacheSet);
        if (cacheSet.isEmpty()) {
            return null;
        }
        // The head is the first entry in the set's own ordering. A valid head is never removed
        // here: isOnce only decides whether the reference count is raised.
        CachedLoaderEntry loaderEntry = cacheSet.first();
        AdLoader adLoader = loaderEntry.loader;
        // The head can turn stale after the purge, so it is checked again. A stale head is dropped
        // and the method recurses, removing one entry per round, until a valid head or an empty
        // set ends it. Each round re-reads the set from the map, so it also sees a set that
        // removeEntry has replaced.
        if (loaderEntry.isExpired()) {
            if (AdCoreConfig.isDebug()) {
                if (isOnce) {
                    LogUtils.logi(tag, StringDecoder.decode("") + posId + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(tag, StringDecoder.decode("") + posId + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                }
            }
            // If removal by the set's comparison misses the entry, removeEntry falls back to
            // finding the loader by reference.
            if (!cacheSet.remove(loaderEntry)) {
                removeEntry(posId, cacheSet, loaderEntry);
            }
            return takeLoader(posId, isOnce);
        }
        // A loader that has already had a transferred show is dropped and skipped in the same way
        // as an expired one.
        if (adLoader.isHasTransferShow()) {
            if (AdCoreConfig.isDebug()) {
                if (isOnce) {
                    LogUtils.logi(tag, StringDecoder.decode("") + posId + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(tag, StringDecoder.decode("") + posId + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                }
            }
            if (!cacheSet.remove(loaderEntry)) {
                removeEntry(posId, cacheSet, loaderEntry);
            }
            return takeLoader(posId, isOnce);
        }
        if (AdCoreConfig.isDebug()) {
            if (isOnce) {
                LogUtils.logi(tag, StringDecoder.decode("") + posId + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            } else {
                LogUtils.logi(tag, StringDecoder.decode("") + posId + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getTargetWorker() != null ? adLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }
        }
        if (AdCoreConfig.isDebug()) {
            LogUtils.logi(tag, StringDecoder.decode("") + posId + StringDecoder.decode("") + cacheSet.toString());
        }
        // Only the borrow path, with isOnce false, raises the reference count.
        if (!isOnce) {
            //非只取一次的情况下，需要增加引用计数
            adLoader.addCacheQuoteCount();
        }
        // Every loader handed out gets its placement ecpm statistic reset to -1.
        adLoader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1);
        return adLoader;
    }

    /**
     * Merges the given entries into the key's set and then clears the caller's set, so the entries
     * are moved rather than shared. A null or empty input only logs and returns.
     */
    protected void storeLoaders(String adPosId, Set<CachedLoaderEntry> loaders) {
        LogUtils.logi(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode(""));
        if (loaders == null || loaders.isEmpty()) {
            LogUtils.logi(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode(""));
            return;
        }
        LogUtils.logi(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + loaders.toString());
        // Using putIfAbsent and then get means two threads that create a set for the same key at
        // once both end up adding to the single set that won.
        ConcurrentSkipListSet<CachedLoaderEntry> skipListSet = this.cachePools.get(adPosId);
        if (skipListSet == null) {
            this.cachePools.putIfAbsent(adPosId, new ConcurrentSkipListSet<>());
            skipListSet = this.cachePools.get(adPosId);
        }
        // addAll skips any entry that the set's comparison treats as equal to one already present.
        skipListSet.addAll(loaders);
        LogUtils.logi(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + skipListSet.toString());
        loaders.clear();
        LogUtils.logi(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + loaders.toString());
    }

    protected BaseCachePool() {
    }

    protected BaseCachePool(String posIdSuffix) {
        // Appends a decoded separator and the suffix to the tag that the field initializer already
        // set.
        tag += StringDecoder.decode("") + posIdSuffix;
    }

    /**
     * 去掉已过期或已转移展示的loader
     */
    protected void purgeInvalid(ConcurrentSkipListSet<CachedLoaderEntry> skipListSet) {
        if (skipListSet == null) {
            return;
        }
        // ConcurrentSkipListSet iterators are weakly consistent, so removing through the set while
        // iterating does not throw ConcurrentModificationException.
        Iterator<CachedLoaderEntry> iterator = skipListSet.iterator();
        while (iterator.hasNext()) {
            CachedLoaderEntry loaderEntry = iterator.next();
            if (loaderEntry.isExpired()) {
                skipListSet.remove(loaderEntry);
            } else {
                if (loaderEntry.loader.isHasTransferShow()) {
                    skipListSet.remove(loaderEntry);
                }
            }
        }
    }

    /**
     * 通过sessionId查找loader
     *
     * @param cacheKey 缓存key
     * @param session  sessionId
     * @return loader or null
     */
    protected AdLoader findBySessionId(String cacheKey, String session) {
        // A null session returns null at once; cacheKey must still be non-null for containsKey.
        if (session == null) {
            return null;
        }
        if (!cachePools.containsKey(cacheKey)) {
            return null;
        }
        ConcurrentSkipListSet<CachedLoaderEntry> cacheList = cachePools.get(cacheKey);
        if (cacheList == null) {
            return null;
        }
        // Scans linearly in set order and returns the first loader that is not expired, not
        // transfer-shown and has an equal session id. Stale entries are skipped but not purged.
        for (CachedLoaderEntry entry : cacheList) {
            if (!entry.isExpired()) {
                AdLoader adLoader = entry.loader;
                if (adLoader == null || adLoader.isHasTransferShow()) {
                    continue;
                }
                String sessionId = adLoader.getSessionId();
                if (session.equals(sessionId)) {
                    return adLoader;
                }
            }
        }
        return null;
    }

    //缓存顺序更新时，设置loader的impressionOrder
    private void updateImpressionOrder(ConcurrentSkipListSet<CachedLoaderEntry> skipListSet, int start) {
        if (skipListSet == null) {
            return;
        }
        int order = start;
        for (CachedLoaderEntry loader : skipListSet) {
            loader.loader.setImpressionOrder(order);
            order++;
        }
    }

    /**
     * 将广告缓存起来
     */
    protected void cacheLoader(String key, AdLoader loader) {
        if (loader == null) {
            return;
        }
        // Loaders that do not support caching, and loaders that were already transfer-shown, are
        // refused before anything is marked or copied.
        if (!loader.isSupportCache()) {
            if (AdCoreConfig.isDebug()) {
                LogUtils.logi(tag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }
            return;
        }
        if (loader.isHasTransferShow()) {
            if (AdCoreConfig.isDebug()) {
                LogUtils.logi(tag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }
            return;
        }
        AdWorker targetWorker = loader.getTargetWorker();
        if (targetWorker != null) {
            // Only one mark is applied: the v-ad-pos-id fill and host-request flags take
            // precedence over high-ecpm pool mode.
            if (targetWorker.isFillVAdPosIdCacheMode() || targetWorker.isLoadVAdPosIdHostRequest()) {
                loader.setVADPosIdRequest();
            } else if (targetWorker.isFillHighEcpmPoolMode()) {
                loader.setHighEcpmPoolCache();
            }
        }
        // The pool stores the object returned by toCache, not the loader that was passed in.
        AdLoader cloneLoader = loader.toCache();
        ConcurrentSkipListSet<CachedLoaderEntry> skipListSet;
        if (cachePools.containsKey(key)) {
            skipListSet = cachePools.get(key);
            if (skipListSet == null) {
                skipListSet = new ConcurrentSkipListSet<>();
            }
        } else {
            cachePools.putIfAbsent(key, new ConcurrentSkipListSet<>());
            skipListSet = cachePools.get(key);
        }
        // Numbering starts at 1 only when the worker is in normal mode and the loader has a
        // succeeded loader; otherwise it starts at 0.
        boolean sort = targetWorker != null && targetWorker.isNormalMode() && loader.getSucceedLoader() != null;
        CachedLoaderEntry entry = CachedLoaderEntry.wrap(cloneLoader);
        skipListSet.add(entry);
        // The whole set is renumbered after each add, because the new entry can land anywhere in
        // the order.
        updateImpressionOrder(skipListSet, sort ? 1 : 0);
        if (AdCoreConfig.isDebug()) {
            LogUtils.logi(tag, StringDecoder.decode("") + key + StringDecoder.decode("") + cloneLoader.getPositionId() + StringDecoder.decode("") + (cloneLoader.getTargetWorker() != null ? cloneLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
        }
        cachePools.put(key, skipListSet);
        if (AdCoreConfig.isDebug()) {
            LogUtils.logi(tag, StringDecoder.decode("") + key + StringDecoder.decode("") + skipListSet.toString());
        }
    }


    /**
     * 释放广告不再进行缓存
     *
     * @param loader 需要释放的loader
     */
    protected void discardLoader(String key, AdLoader loader) {
        // Removes by wrapping the loader in a new entry and matching it through the set's
        // comparison, with removeEntry as the fallback that matches by reference.
        if (key == null) {
            return;
        }
        if (cachePools.containsKey(key)) {
            //找到所有相同pos_id的广告
            ConcurrentSkipListSet<CachedLoaderEntry> skipListSet = cachePools.get(key);
            if (skipListSet.isEmpty()) {
                return;
            }
            CachedLoaderEntry loaderEntry = CachedLoaderEntry.wrap(loader);
            //移除该loader对应的缓存项
            if (skipListSet.remove(loaderEntry)) {
                LogUtils.logi(tag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
            } else {
                removeEntry(key,skipListSet,loaderEntry);
            }
            if (AdCoreConfig.isDebug()) {
                LogUtils.logi(tag, StringDecoder.decode("") + key + StringDecoder.decode("") + skipListSet.toString());
            }
        }
    }

    /**
     * Copies the set into a list, drops the first entry whose loader is the same reference, and
     * puts a freshly sorted set under the key. Callers still holding the old set keep seeing the
     * old contents.
     */
    private void removeEntry(String key, ConcurrentSkipListSet<CachedLoaderEntry> entries, CachedLoaderEntry removeEntry) {
        if (removeEntry == null) {
            return;
        }
        LogUtils.logw(tag, StringDecoder.decode("") + removeEntry.loader.getPositionId());
        ArrayList<CachedLoaderEntry> list = new ArrayList<>(entries);
        CachedLoaderEntry itemRemove = null;
        for (CachedLoaderEntry entry : list) {
            if (entry.loader == removeEntry.loader) {
                itemRemove = entry;
                break;
            }
        }
        if (itemRemove != null) {
            list.remove(itemRemove);
        }
        ConcurrentSkipListSet<CachedLoaderEntry> copy = new ConcurrentSkipListSet<>(list);
        cachePools.put(key, copy);
    }

}
