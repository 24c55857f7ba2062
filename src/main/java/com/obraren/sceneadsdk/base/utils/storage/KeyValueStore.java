/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, with typed getters
 * and setters; every setter writes through apply, so later reads see the new value at once while
 * the disk write finishes in the background.
 */
package com.obraren.sceneadsdk.base.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以SharedPreferences保存的键值存储
 */
public class KeyValueStore {

    private final SharedPreferences preferences;

    public KeyValueStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Returns null when the key was never written.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        // Returns 0 for a missing key; a key holding another type throws ClassCastException from
        // SharedPreferences.
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
