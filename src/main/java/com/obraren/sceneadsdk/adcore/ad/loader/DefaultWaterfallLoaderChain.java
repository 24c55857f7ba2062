/*
 * Waterfall chain whose behaviour is all inherited from WaterfallLoaderChain.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 瀑布流加载链
 */
public class DefaultWaterfallLoaderChain extends WaterfallLoaderChain {

    public DefaultWaterfallLoaderChain(LoaderBuilder builder) {
        super(builder);
    }
}
