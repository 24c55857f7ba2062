package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 信息流（原生）广告的渲染样式
 */
public interface INativeAdRender {

    /**
     * @return 样式的根布局
     */
    ViewGroup getAdContainer();

    /**
     * 绑定广告数据
     */
    void setNativeDate(NativeAd<?> nativeAd);
}
