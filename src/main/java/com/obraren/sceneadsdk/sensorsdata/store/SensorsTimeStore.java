/*
 * Persists a timestamp in a KeyValueStore and mirrors it in memory, so repeated reads within 30
 * seconds skip storage. saveTime updates both copies, so a save followed by a load returns the
 * saved value right away.
 */
package com.obraren.sceneadsdk.sensorsdata.store;

import unnamed.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.storage.KeyValueStore;

/**
 * desc   : 上报时间存储
 */

public class SensorsTimeStore {
    private final KeyValueStore storage;
    // 30 seconds
    private static final long CACHE_DURATION = 30000L;

    private long lastTime = 0;

    public SensorsTimeStore() {
        storage = new KeyValueStore(AdCoreConfig.getContext(), StringDecoder.decode(""));
    }

    public void saveTime(long time) {
        storage.putLong(StringDecoder.decode(""), time);
        lastTime = time;
    }

    public long loadTime() {
        long timeMillis = System.currentTimeMillis();
        // The check measures the age of the timestamp itself, not when it was last read: with
        // lastTime 0 the first call always reads storage, a time saved 10000 ms ago is returned
        // from memory, and once the stored time is over 30000 ms old, every call reads storage
        // again.
        if (timeMillis - lastTime > CACHE_DURATION) {
            lastTime = storage.getLong(StringDecoder.decode(""));
        }
        return lastTime;
    }

    public long getCacheDuration(){
        return CACHE_DURATION;
    }
}
