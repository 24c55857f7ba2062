/*
 * Reads a field declared directly on clazz from target, even if the field is private; target may
 * be null for a static field. Inherited fields need their declaring class to be passed as clazz.
 */
package com.obraren.sceneadsdk.adloader;

import java.lang.reflect.Field;

/**
 * 反射读取字段
 */
public class ReflectHelper {

    public static Object getField(Object target, Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
