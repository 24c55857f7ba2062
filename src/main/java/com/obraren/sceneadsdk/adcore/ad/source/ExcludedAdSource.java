package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * 被排除的广告源：不参与广告类型的归类
 */
public abstract class ExcludedAdSource extends AdSource {
}
