/*
 * Ad source with a fixed source-type string whose app id is read from AdCoreConfig.getParams()
 * each time it is asked, never cached here.
 */
package com.obraren.sceneadsdk.gdtcore;

import unnamed.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * 广点通广告源
 */
public class GDTSource extends AdSource {

    public GDTSource() {
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getAppId() {
        return AdCoreConfig.getParams().getGdtAppId();
    }
}
