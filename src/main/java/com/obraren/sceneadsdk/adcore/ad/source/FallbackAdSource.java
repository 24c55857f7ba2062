/*
 * Carries whatever source type string it was built with and keeps all other behaviour from
 * AdSource, including init marking it ready.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * 兜底广告源：配置了平台但没有对应的广告平台实现时使用，只创建空广告加载器
 */
public class FallbackAdSource extends AdSource {

    private final String sourceType;

    public FallbackAdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }
}
