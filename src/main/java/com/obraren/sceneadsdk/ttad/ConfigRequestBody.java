/*
 * Bid request body naming the app id and the ad sources taking part.
 */
package com.obraren.sceneadsdk.ttad;

import java.util.List;

/**
 * 竞价请求体
 */
public class ConfigRequestBody {

    public String appId;

    public List<String> sources;
}
