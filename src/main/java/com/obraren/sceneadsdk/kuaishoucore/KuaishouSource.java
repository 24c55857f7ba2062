/*
 * Ad source with a fixed source-type string; its app id comes from AdCoreConfig.getParams() at
 * every call, so changed params take effect immediately.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import unnamed.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * 快手广告源
 */
public class KuaishouSource extends AdSource {

    public KuaishouSource() {
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getAppId() {
        return AdCoreConfig.getParams().getKuaiShouAppId();
    }
}
