/*
 * Wraps an interstitial render and forwards show to it unchanged, so the wrapper can stand
 * anywhere an IInteractionAdRender is expected. A null wrapped render fails on the first call.
 */
package com.obraren.sceneadsdk.adloader;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

/**
 * 广点通插屏样式包装，转发给原样式
 */
public class InteractionRenderWrapper implements IInteractionAdRender {

    private final IInteractionAdRender interactionAdRender;

    public InteractionRenderWrapper(IInteractionAdRender interactionAdRender) {
        this.interactionAdRender = interactionAdRender;
    }

    @Override
    public void show(NativeAd<?> nativeAd) {
        interactionAdRender.show(nativeAd);
    }
}
