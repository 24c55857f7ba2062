/*
 * Receives the result of fetching a position config: the parsed bean on success, or an error code
 * and message on failure.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

/**
 * 广告位配置拉取回调
 */
public interface IPositionConfigListener {

    void onGetConfigSuccess(PositionConfigBean positionConfigBean);

    void onGetConfigFail(int code, String message);
}
