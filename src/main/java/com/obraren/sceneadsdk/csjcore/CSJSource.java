/*
 * Ad source with a fixed source-type string whose app id is read from AdCoreConfig.getParams() on
 * every call, so it follows the current params.
 */
package com.obraren.sceneadsdk.csjcore;

import unnamed.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * 穿山甲广告源
 */
public class CSJSource extends AdSource {

    public CSJSource() {
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("bmF7");
    }

    @Override
    public String getAppId() {
        return AdCoreConfig.getParams().getCsjAppId();
    }
}
