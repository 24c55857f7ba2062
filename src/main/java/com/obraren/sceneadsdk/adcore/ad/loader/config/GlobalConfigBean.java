/*
 * Data bean for the global ad configuration that AdLoaderConfig caches and reads. It holds
 * per-type items, display limits, the bidding mode, two eCPM offsets, a flag and an encrypted
 * source id string. The nested GlobalConfigItem and PositionLimitConfig carry the per-type
 * settings and the limits.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 全局广告配置
 */
public class GlobalConfigBean {

    /**
     * 各广告位类型的全局配置
     */
    public List<GlobalConfigItem> configs;

    /**
     * 展示次数限制配置
     */
    public PositionLimitConfig limitConfig;

    /**
     * 竞价模式，1 为 S2S 竞价
     */
    public int biddingMode;

    /**
     * Callers reading through AdLoaderConfig get BigDecimal.ZERO when this or winEcpmOffset is
     * null.
     */
    public BigDecimal lossEcpmOffset;

    public BigDecimal winEcpmOffset;

    public boolean primeRitEnabled;

    /**
     * 加密的广告平台应用id配置
     */
    public String adSourceIdConfigs;

    /**
     * One entry per position type. AdLoaderConfig matches on adPositionType and hands out a fresh
     * default instance when no entry matches.
     */
    public static class GlobalConfigItem {

        public int adPositionType;

        /**
         * 广告缓存过期时间
         */
        public int cacheExpireTime;

        /**
         * 每层同时加载的广告数
         */
        public int chainCount = 1;
    }

    /**
     * Display limit settings with plain getters and setters. Fields stay null or false until set,
     * and no defaults are filled in, so positionLimits and limitValues may be null.
     */
    public static class PositionLimitConfig {

        private boolean positionLimitEnabled;
        private Map<Integer, Integer> positionLimits;
        private LimitValues limitValues;

        public boolean isPositionLimitEnabled() {
            return positionLimitEnabled;
        }

        public void setPositionLimitEnabled(boolean positionLimitEnabled) {
            this.positionLimitEnabled = positionLimitEnabled;
        }

        public Map<Integer, Integer> getPositionLimits() {
            return positionLimits;
        }

        public void setPositionLimits(Map<Integer, Integer> positionLimits) {
            this.positionLimits = positionLimits;
        }

        public LimitValues getLimitValues() {
            return limitValues;
        }

        public void setLimitValues(LimitValues limitValues) {
            this.limitValues = limitValues;
        }

        public static class LimitValues {
            public int totalLimit;
            public int firstSourceLimit;
            public int secondSourceLimit;
            public int thirdSourceLimit;
            public int fourthSourceLimit;
        }
    }
}
