/*
 * Keeps one string in its own KeyValueStore; saveString overwrites the stored value, and
 * loadString returns whatever getString gives for that key, including when nothing was ever saved.
 */
package com.obraren.sceneadsdk.sensorsdata.store;

import unnamed.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.storage.KeyValueStore;

public class SensorsStringStore {
    private final KeyValueStore storage;

    public SensorsStringStore() {
        storage = new KeyValueStore(AdCoreConfig.getContext(), StringDecoder.decode(""));
    }

    public void saveString(String stringConfig) {
        storage.putString(StringDecoder.decode(""), stringConfig);
    }

    public String loadString() {
        return storage.getString(StringDecoder.decode(""));
    }
}
