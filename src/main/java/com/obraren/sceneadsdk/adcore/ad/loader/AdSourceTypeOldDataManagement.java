/*
 * Maps an ad loader to an AdSourceType using one table per source. The outer map is keyed by
 * source-type string, and each inner map turns that source's numeric ad type codes into the shared
 * enum. The static initializer builds all the tables once. findAdSourceTypeByAdSource reads them
 * and falls back to OTHER when the source is null or excluded, when the source has no table, or
 * when the code has no entry.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.ExcludedAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

public class AdSourceTypeOldDataManagement {

    /**
     * The outer key is matched against AdSource.getSourceType(), and the inner key against the
     * loader's getAdType() code.
     */
    public static final Map<String, Map<Integer, AdSourceType>> sourceTypeMapsBySource;

    static {
        sourceTypeMapsBySource = new HashMap<>();
        // One variable is reused for every table: each block makes a new map, registers it and
        // then fills it, which works because the outer map holds the same reference.
        Map<Integer, AdSourceType> sourceTypeMap;

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        // Several codes can share one type, as 3, 5 and 7 all do here with FEED, so a type cannot
        // be mapped back to a single code.
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(5, AdSourceType.FEED);
        sourceTypeMap.put(6, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(7, AdSourceType.FEED);
        sourceTypeMap.put(8, AdSourceType.SPLASH);
        sourceTypeMap.put(9, AdSourceType.INTERACTION);
        sourceTypeMap.put(10, AdSourceType.BANNER);
        sourceTypeMap.put(11, AdSourceType.INTERACTION);
        // Codes 9 and 11 both give INTERACTION in this table.
        sourceTypeMap.put(12, AdSourceType.FULL_VIDEO);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        // Codes in this table are sparse; gaps such as 3, 9 or 10 have no entry and resolve to
        // OTHER.
        sourceTypeMap.put(1, AdSourceType.INTERACTION);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(4, AdSourceType.FEED);
        sourceTypeMap.put(5, AdSourceType.FULL_VIDEO);
        sourceTypeMap.put(6, AdSourceType.INTERACTION);
        sourceTypeMap.put(7, AdSourceType.SPLASH);
        sourceTypeMap.put(8, AdSourceType.FEED);
        sourceTypeMap.put(12, AdSourceType.INTERACTION);
        sourceTypeMap.put(15, AdSourceType.INTERACTION);
        sourceTypeMap.put(16, AdSourceType.FEED);
        sourceTypeMap.put(17, AdSourceType.FEED);
        sourceTypeMap.put(20, AdSourceType.BANNER);
        sourceTypeMap.put(21, AdSourceType.BANNER);
        // Codes 20, 21 and 23 all resolve to BANNER.
        sourceTypeMap.put(23, AdSourceType.BANNER);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(2, AdSourceType.SPLASH);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(9, AdSourceType.FEED);
        // A HashMap ignores insertion order, so putting 9 before 4 has no effect on lookups.
        sourceTypeMap.put(4, AdSourceType.FEED);
        sourceTypeMap.put(5, AdSourceType.FEED);
        sourceTypeMap.put(6, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(7, AdSourceType.BANNER);
        sourceTypeMap.put(8, AdSourceType.INTERACTION);
        sourceTypeMap.put(10, AdSourceType.INTERACTION);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(2, AdSourceType.FEED);
        sourceTypeMap.put(3, AdSourceType.INTERACTION);
        sourceTypeMap.put(4, AdSourceType.BANNER);
        sourceTypeMap.put(5, AdSourceType.FULL_VIDEO);
        sourceTypeMap.put(6, AdSourceType.SPLASH);
        sourceTypeMap.put(7, AdSourceType.INTERACTION);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        // Only code 1 is recognised for this source; every other code resolves to OTHER.
        sourceTypeMap.put(1, AdSourceType.FEED);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.INTERACTION);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.BANNER);
        sourceTypeMap.put(2, AdSourceType.FEED);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        // An explicit OTHER entry gives the same result as a missing code, so lookups would not
        // change without it.
        sourceTypeMap.put(2, AdSourceType.OTHER);
        sourceTypeMap.put(3, AdSourceType.FEED);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(2, AdSourceType.OTHER);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(5, AdSourceType.OTHER);
        sourceTypeMap.put(6, AdSourceType.REWARD_VIDEO);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.FEED);
        sourceTypeMap.put(2, AdSourceType.INTERACTION);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(4, AdSourceType.SPLASH);
        sourceTypeMap.put(5, AdSourceType.REWARD_VIDEO);
        // Codes 1 and 3 both resolve to FEED, and each of the other codes gives a distinct type.
        sourceTypeMap.put(6, AdSourceType.FULL_VIDEO);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(2, AdSourceType.FEED);
        sourceTypeMap.put(3, AdSourceType.INTERACTION);
        // Codes 1 and 4 both give REWARD_VIDEO, and codes 2 and 5 both give FEED.
        sourceTypeMap.put(4, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(5, AdSourceType.FEED);
        sourceTypeMap.put(7, AdSourceType.BANNER);
        sourceTypeMap.put(6, AdSourceType.SPLASH);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(2, AdSourceType.FULL_VIDEO);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(4, AdSourceType.FEED);
        sourceTypeMap.put(5, AdSourceType.FEED);
        sourceTypeMap.put(6, AdSourceType.OTHER);
        sourceTypeMap.put(7, AdSourceType.SPLASH);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(2, AdSourceType.INTERACTION);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.BANNER);
        sourceTypeMap.put(2, AdSourceType.SPLASH);
        sourceTypeMap.put(3, AdSourceType.INTERACTION);
        sourceTypeMap.put(4, AdSourceType.FEED);
        sourceTypeMap.put(5, AdSourceType.REWARD_VIDEO);
        // Each of codes 1 to 6 maps to a different type in this table.
        sourceTypeMap.put(6, AdSourceType.FULL_VIDEO);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(3, AdSourceType.FEED);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(3, AdSourceType.FULL_VIDEO);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.FEED);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(3, AdSourceType.INTERACTION);
        sourceTypeMap.put(4, AdSourceType.SPLASH);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        // Only REWARD_VIDEO, under code 1, is recognised for this source.
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(3, AdSourceType.FULL_VIDEO);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(5, AdSourceType.BANNER);
        sourceTypeMap.put(6, AdSourceType.FEED);
        // Codes 4 and 7 both resolve to INTERACTION.
        sourceTypeMap.put(7, AdSourceType.INTERACTION);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(8, AdSourceType.FEED);
        sourceTypeMap.put(6, AdSourceType.FEED);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(5, AdSourceType.BANNER);
        sourceTypeMap.put(8, AdSourceType.FEED);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(8, AdSourceType.FEED);
        sourceTypeMap.put(9, AdSourceType.FEED);
        // Codes 4 and 12 give INTERACTION, and codes 8 and 9 give FEED.
        sourceTypeMap.put(12, AdSourceType.INTERACTION);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(1, AdSourceType.SPLASH);

        sourceTypeMap = new HashMap<>();
        // Registered with an empty table, so every code for this source falls through to OTHER,
        // the same result as a source with no table.
        sourceTypeMapsBySource.put(StringDecoder.decode(""), sourceTypeMap);
    }

    /**
     * A null or excluded source returns OTHER at once; otherwise the source type string picks a
     * table and the ad type code picks the entry. Example: in the first table built above, code 6
     * gives REWARD_VIDEO, while code 4 is absent there and gives OTHER.
     */
    public static AdSourceType findAdSourceTypeByAdSource(AdLoader adLoader) {
        AdSource adSource = adLoader.getSource();
        // ExcludedAdSource is checked before the table lookup, so an excluded source returns OTHER
        // even when its type string has a table.
        if (adSource == null || adSource instanceof ExcludedAdSource) {
            return AdSourceType.OTHER;
        }
        // A source type with no table leaves smallMap null, and the fallback below handles that
        // case.
        Map<Integer, AdSourceType> smallMap = sourceTypeMapsBySource.get(adLoader.getSource().getSourceType());
        AdSourceType adType = null;
        if (smallMap != null) {
            // The loader's ad type code is the inner key; a code the table does not list gives
            // null here.
            adType = smallMap.get(adLoader.getAdType());
        }
        // 广告源无对应的广告位置类型，默认是其他
        if (adType == null) {
            adType = AdSourceType.OTHER;
        }
        return adType;
    }
}
