package com.obraren.sceneadsdk.adcore.ad.view.style;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 插屏（互动）广告的渲染样式
 */
public interface IInteractionAdRender {

    /**
     * 展示广告数据
     */
    void show(NativeAd<?> nativeAd);
}
