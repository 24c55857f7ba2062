/*
 * Plain data bean holding fallback position configurations, grouped by ad position type.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * 分广告位类型的兜底广告配置
 */
public class AdConfigBean {

    public List<PositionConfigBean> configs;
}
