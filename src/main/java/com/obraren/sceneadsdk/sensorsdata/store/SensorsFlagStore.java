/*
 * Persists a single boolean in its own KeyValueStore under one fixed key.
 */
package com.obraren.sceneadsdk.sensorsdata.store;

import unnamed.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.storage.KeyValueStore;

public class SensorsFlagStore {

    private final KeyValueStore storage;

    public SensorsFlagStore() {
        storage = new KeyValueStore(AdCoreConfig.getContext(), StringDecoder.decode(""));
    }

    public void saveFlag(boolean flag) {
        storage.putBoolean(StringDecoder.decode(""), flag);
    }

    public boolean loadFlag() {
        // With nothing saved this returns true, so a fresh install reads true until
        // saveFlag(false) is called.
        return storage.getBoolean(StringDecoder.decode(""), true);
    }
}
