/*
 * Holds a list of position configs in one public field, with no logic.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * 广告配置（各广告位的配置）
 */
public class AdPositionConfigResult {

    public List<PositionConfigBean> positionConfigs;
}
