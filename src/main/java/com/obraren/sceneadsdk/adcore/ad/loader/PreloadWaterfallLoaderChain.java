/*
 * Preloading waterfall chain whose behaviour is all inherited from WaterfallLoaderChain.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 预加载的瀑布流加载链
 */
public class PreloadWaterfallLoaderChain extends WaterfallLoaderChain {

    public PreloadWaterfallLoaderChain(LoaderBuilder builder) {
        super(builder);
    }
}
