/*
 * Formats epoch milliseconds with a pattern, using DEFAULT_PATTERN for a null or empty one, and
 * keeps one SimpleDateFormat per pattern per thread because a SimpleDateFormat must not be shared
 * across threads.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.StringDecoder;

public class TimeUtils {

    public static final String NULL_VALUE = StringDecoder.decode("");
    public static final String DEFAULT_PATTERN = StringDecoder.decode("");
    
    /**
     * Keyed by pattern only; a cached entry keeps the locale from the first call made with that
     * pattern.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();

    public static String formatTime(long time, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }

        SimpleDateFormat formatter = getFormatter(pattern, Locale.getDefault());
        if (formatter == null) {
            // Empty output means the pattern could not build a formatter.
            return "";
        }

        String formatTime = "";
        try {
            // An IllegalArgumentException leaves the result as "" instead of throwing.
            formatTime = formatter.format(time);
        } catch (IllegalArgumentException e) {
        }
        return formatTime;
    }
    
    /**
     * Synchronized to guard the HashMap; each ThreadLocal then builds its formatter lazily once
     * per thread.
     */
    private static synchronized SimpleDateFormat getFormatter(String pattern, Locale locale) {
        ThreadLocal<SimpleDateFormat> sdf = formatCache.get(pattern);
        if (sdf == null) {
            sdf = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat formatter = null;
                    try {
                        formatter = (locale == null) ? new SimpleDateFormat(pattern, Locale.getDefault()) : new SimpleDateFormat(pattern, locale);
                    } catch (Exception e) {
                    }

                    return formatter;
                }
            };

            // Could return null, but do not throw exceptions.
            if (sdf.get() != null) {
                // Only a pattern that yields a formatter is cached, so a bad pattern is rebuilt on
                // every call and keeps returning null.
                formatCache.put(pattern, sdf);
            }
        }

        return sdf.get();
    }
}
