/*
 * Exposes BaseCachePool through LoaderStore, prefixing every position id with a decoded string so
 * that all reads and writes use the prefixed key. Method names do not always match behaviour:
 * putHighEcpm and replaceLoader add a loader after flagging it for the high-ecpm cache, while
 * storeLoader removes one.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import unnamed.StringDecoder;

import java.util.Set;

/**
 * @Description 高ecpm pool
 */
public final class HighEcpmCachePool extends BaseCachePool implements LoaderStore {

    public HighEcpmCachePool() {
        super();
        tag += StringDecoder.decode("");
    }

    @Override
    public AdLoader findHighEcpmBySession(String key, String sessionId) {
        return findBySessionId(StringDecoder.decode("") + key, sessionId);
    }

    public HighEcpmCachePool(String posSuffix) {
        super(posSuffix);
    }

    @Override
    public boolean hasStoredLoader(String adPosId) {
        boolean ret = hasAvailableLoader(StringDecoder.decode("") + adPosId);
        return ret;
    }

    @Override
    public AdLoader fetchLoader(String adPosId) {
        // Borrows, which raises the reference count and leaves the entry cached.
        return borrowLoader(StringDecoder.decode("") + adPosId);
    }

    @Override
    public AdLoader pollHighEcpmLoader(String adPosId) {
        // Returns the head without raising its count, and does not remove it.
        return takeLoader(StringDecoder.decode("") + adPosId, true);
    }

    @Override
    public void putHighEcpm(String adPosId, AdLoader loader) {
        replaceLoader(adPosId, loader);
    }


    @Override
    public Set<CachedLoaderEntry> getHighEcpmSet(String adPosId) {
        return getCachedSet(StringDecoder.decode("") + adPosId);
    }

    @Override
    public void replaceLoader(String adPosId, AdLoader loader) {
        // The flag is set before cacheLoader, which may still set its own flags from the loader's
        // worker before it caches the toCache copy.
        loader.setHighEcpmPoolCache();
        cacheLoader(StringDecoder.decode("") + adPosId, loader);
    }

    @Override
    public void storeHighEcpmLoaders(String adPosId, BaseLoaderPool src) {
        // The source entries are moved under the prefixed key, and storeLoaders clears the source
        // set afterwards.
        Set<CachedLoaderEntry> skipListSet = src.getLoaderSet(adPosId);
        storeLoaders(StringDecoder.decode("") + adPosId, skipListSet);
    }

    @Override
    public void storeLoader(String adPosId, AdLoader loader) {
        // Despite its name, this discards the loader from the prefixed key's set.
        discardLoader(StringDecoder.decode("") + adPosId,loader);
    }
}
