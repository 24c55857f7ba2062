/*
 * Wraps a native render and forwards both the container lookup and the data binding to it
 * unchanged.
 */
package com.obraren.sceneadsdk.adloader;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;

/**
 * 广点通信息流样式包装，转发给原样式
 */
public class NativeRenderWrapper implements INativeAdRender {

    /**
     * Must not be null, because every method dereferences it without checking.
     */
    private final INativeAdRender nativeAdRender;

    public NativeRenderWrapper(INativeAdRender nativeAdRender) {
        this.nativeAdRender = nativeAdRender;
    }

    @Override
    public ViewGroup getAdContainer() {
        return nativeAdRender.getAdContainer();
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        nativeAdRender.setNativeDate(nativeAd);
    }
}
