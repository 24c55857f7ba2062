/*
 * Identifies the Baidu ad source by a fixed source type string, and reads the app id from
 * AdCoreConfig's params on each call.
 */
package com.obraren.sceneadsdk.baiducore;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

import unnamed.StringDecoder;

/**
 * 百度广告源
 */
public class BaiduSource extends AdSource {

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getAppId() {
        return AdCoreConfig.getParams().getBaiduAppId();
    }
}
