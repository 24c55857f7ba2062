package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * 被排除的广告源：不参与广告类型的归类
 */
public class ExcludedAdSource extends AdSource {

    private final String sourceType;

    public ExcludedAdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }
}
