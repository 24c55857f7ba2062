/*
 * Static registry that maps a class's canonical name to one service instance. register overwrites
 * any earlier entry for the same class, and getService or get casts the stored value back to the
 * requested type. A single HashMap is shared by all callers.
 */
package com.obraren.sceneadsdk.base.services;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {

    private static final Map<String, Object> services = new HashMap<>();

    @NonNull
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz.getCanonicalName());
    }

    @NonNull
    public static <T> T get(Class<T> clazz) {
        return getService(clazz);
    }

    public static <T> void register(Class<T> clazz, T service) {
        services.put(clazz.getCanonicalName(), service);
    }
}
