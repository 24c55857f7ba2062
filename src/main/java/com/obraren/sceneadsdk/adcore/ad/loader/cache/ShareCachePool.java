/*
 * Shares loaders across ad positions by keying sets on an ad code with a decoded prefix. Loaders
 * enter through putShareLoader or addWithAdCode, which flag them as ad-code share cache, or
 * through storeShareLoaders. hasLoaderForPair reports whether any valid cached loader's worker has
 * a given normal cache key.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import unnamed.StringDecoder;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * @Description 广告池 用于跨广告位共享相同adCode的广告
 */
public final class ShareCachePool extends BaseCachePool implements LoaderRegistry {

    public ShareCachePool() {
        super();
        tag += StringDecoder.decode("");
    }


    public void addWithAdCode(String adCode, AdLoader adLoader) {
        // The loader is flagged before cacheLoader stores its toCache copy.
        adLoader.setAdCodeSharePoolCache();
        cacheLoader(StringDecoder.decode("") + adCode, adLoader);
    }

    @Override
    public AdLoader getLoaderByKey(String key) {
        return borrowLoader(StringDecoder.decode("") + key);
    }

    @Override
    public boolean hasLoaderForPair(String pair, String adCode) {
        // A null ad code is answered false before any key is built.
        if (adCode == null) {
            return false;
        }
        String key = StringDecoder.decode("") + adCode;
        if (cachePools.containsKey(key)) {
            ConcurrentSkipListSet<CachedLoaderEntry> skipListSet = cachePools.get(key);
            // Purging first means the scan only sees entries that are not expired and not
            // transfer-shown.
            purgeInvalid(skipListSet);
            if (AdCoreConfig.isDebug()) {
                LogUtils.logi(tag, StringDecoder.decode("") + key + StringDecoder.decode("") + skipListSet.toString());
            }
            // Returns true on the first loader whose worker's normal cache key equals pair;
            // loaders without a worker are skipped.
            for (CachedLoaderEntry entry : skipListSet) {
                AdLoader adLoader = entry.loader;
                AdWorker adWorker = adLoader.getTargetWorker();
                if (adWorker != null) {
                    String normalPair = adWorker.getNormalCacheKey();
                    if (normalPair.equals(pair)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public AdLoader removeLoaderByKey(String key) {
        // Despite its name, this does not remove anything: it returns the head without raising its
        // count, and the head stays cached.
        return takeLoader(StringDecoder.decode("") + key,true);
    }

    @Override
    public boolean containsKey(String adCode) {
        return hasAvailableLoader(StringDecoder.decode("") + adCode);
    }

    @Override
    public void removeShareLoader(String adCode, AdLoader loader) {
        discardLoader(StringDecoder.decode("") + adCode,loader);
    }


    @Override
    public Set<CachedLoaderEntry> getShareSet(String adCode) {
        return getCachedSet(StringDecoder.decode("") + adCode);
    }

    @Override
    public void putShareLoader(String key, AdLoader adLoader) {
        addWithAdCode(key,adLoader);
    }

    @Override
    public void storeShareLoaders(String adPosId, BaseLoaderPool src) {
        Set<CachedLoaderEntry> loaderSet = src.getLoaderSet(adPosId);
        // Moves the source set's entries under the prefixed position key, clearing the source set.
        storeLoaders(StringDecoder.decode("") + adPosId,loaderSet);
    }

    @Override
    public AdLoader findShareBySession(String adCode, String sessionId) {
        return findBySessionId(StringDecoder.decode("") + adCode, sessionId);
    }

}
