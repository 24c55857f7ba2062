/*
 * Plain data bean for one platform's app credentials; toString joins the four fields with single
 * spaces and prints null for unset ones.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import androidx.annotation.NonNull;

/**
 * 服务端下发的广告平台应用id配置
 */
public class AdSourceIDConfig {

    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    @NonNull
    @Override
    public String toString() {
        return platform + " " + appId + " " + appKey + " " + appSecret;
    }
}
