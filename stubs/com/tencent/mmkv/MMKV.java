// Stand-in for Tencent's MMKV key-value store (its native library cannot load here): each id names one
// store kept in memory for the life of the process; values are written and read back by key.
package com.tencent.mmkv;

import java.util.HashMap;
import java.util.Map;

public class MMKV {

    private static final Map<String, MMKV> stores = new HashMap<>();

    private final Map<String, String> values = new HashMap<>();

    public static synchronized MMKV mmkvWithID(String mmapID) {
        MMKV store = stores.get(mmapID);
        if (store == null) {
            store = new MMKV();
            stores.put(mmapID, store);
        }
        return store;
    }

    public synchronized boolean encode(String key, String value) {
        values.put(key, value);
        // Always reports success here; MMKV returns false when the write fails.
        return true;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
