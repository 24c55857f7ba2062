/*
 * Reports the runtime class name as its source type, so each subclass gets its own distinct
 * identifier.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * sdk内置的广告源
 * 平台标识都是隐藏的字符串（运行时为空串），内置广告源以自己的类名为标识，
 * 以免在广告源表里盖住同样以空串登记的广告平台
 */
public class BuiltInAdSource extends AdSource {

    @Override
    public String getSourceType() {
        return getClass().getName();
    }
}
