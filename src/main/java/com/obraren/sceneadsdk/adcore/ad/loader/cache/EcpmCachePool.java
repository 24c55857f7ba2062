/*
 * Exposes BaseCachePool through the EcpmPool interface, keying sets directly by position id. Most
 * methods delegate in a single call. filterByEcpm does the real work: it takes another pool's set
 * for a position, moves every loader whose ecpm reaches the configured share-pool limit into the
 * shared pool under that loader's own position id, and stores the rest here.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import unnamed.StringDecoder;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description 广告pool
 */
public final class EcpmCachePool extends BaseCachePool implements EcpmPool {

    public EcpmCachePool() {
        super();
        // Only the shared-instance constructor appends this suffix; the String constructor keeps
        // just the base prefix and the position suffix.
        tag += StringDecoder.decode("");
    }

    @Override
    public AdLoader findLoaderBySession(String key, String sessionId) {
        return findBySessionId(key, sessionId);
    }

    @Override
    public void removeLoader(String adPosId, AdLoader adLoader) {
        discardLoader(adPosId, adLoader);
    }

    @Override
    public Set<CachedLoaderEntry> getLoaderSet(String adPosId) {
        return getCachedSet(adPosId);
    }

    @Override
    public void addLoader(String adPosId, AdLoader loader) {
        cacheLoader(adPosId, loader);
    }

    @Override
    public AdLoader pollLoader(String adPosId) {
        // Returns the head without raising its reference count, and the head stays in the pool.
        return takeLoader(adPosId,true);
    }

    @Override
    public void putLoader(String adPosId, AdLoader loader) {
        addLoader(adPosId, loader);
    }

    @Override
    public AdLoader peekLoader(String adPosId) {
        // Peeking borrows, so the reference count rises and the entry stays cached.
        return borrowLoader(adPosId);
    }

    @Override
    public void filterByEcpm(String adPosId, BaseLoaderPool src) {
        Set<CachedLoaderEntry> loaderSet = src.getLoaderSet(adPosId);
        if (loaderSet == null || loaderSet.isEmpty()) {
            LogUtils.logi(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode(""));
            return;
        }
        // Loaders go to the shared pool only when sharing is enabled and a limit is configured;
        // otherwise the whole set is stored here.
        if (AdLoaderConfig.isSharePoolEnabled()) {
            Double mLimitEcpm = AdLoaderConfig.getSharePoolEcpmLimit();
            if (mLimitEcpm != null) {
                LogUtils.logd(tag, StringDecoder.decode("")+mLimitEcpm);
                // Removal is deferred until after the loop, because loaderSet is only known as a
                // Set and removing from it during a for-each can fail for some implementations.
                HashSet<CachedLoaderEntry> entries = new HashSet<>();
                for (CachedLoaderEntry entry : loaderSet) {
                    AdLoader adLoader = entry.loader;
                    double mEcpm = adLoader.getEcpm();
                    // With a limit of 50.0, loaders with ecpm 50.0 and 80.0 move to the shared
                    // pool, while one at 30.0 stays.
                    if (mEcpm >= mLimitEcpm) {
                        LogUtils.logd(tag, adLoader.getPositionId() + StringDecoder.decode("") + mEcpm + StringDecoder.decode("") + mLimitEcpm);
                        // Keyed by the loader's own position id, not adPosId. The shared pool
                        // marks the loader and caches its toCache copy.
                        BaseCachePool.getShareCachePool().putShareLoader(adLoader.getPositionId(), entry.loader);
                        entries.add(entry);
                    }
                }
                if (!entries.isEmpty()) {
                    for (CachedLoaderEntry entry : entries) {
                        loaderSet.remove(entry);
                    }
                }
            } else {
                LogUtils.logd(tag, StringDecoder.decode(""));
            }
        } else {
            LogUtils.logd(tag, StringDecoder.decode(""));
        }
        // Stores what is left of the source set, and storeLoaders then clears that source set.
        storeLoaders(adPosId, loaderSet);
    }

    public EcpmCachePool(String posSuffix) {
        super(posSuffix);
    }
}
