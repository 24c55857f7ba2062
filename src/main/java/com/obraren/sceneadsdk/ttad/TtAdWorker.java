/*
 * Abstract adapter keeping older method names on top of CsjBiddingAdLoader: the constructor passes
 * every argument through unchanged, getTtAdNative calls createTTAdNative on each call, and
 * saveMediaExtraInfo hands its map to recordRequestIds.
 */
package com.obraren.sceneadsdk.ttad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.Map;

/**
 * 穿山甲广告加载（旧版命名）
 */
public abstract class TtAdWorker extends CsjBiddingAdLoader {

    protected TtAdWorker(Context context,
                         AdSource adSource,
                         PositionConfigBean.PositionConfigItem positionConfigItem,
                         IAdListener adListener,
                         AdWorkerParams params,
                         String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    protected TTAdNative getTtAdNative() {
        return createTTAdNative();
    }

    protected void saveMediaExtraInfo(Map<String, Object> extraInfo) {
        recordRequestIds(extraInfo);
    }
}
