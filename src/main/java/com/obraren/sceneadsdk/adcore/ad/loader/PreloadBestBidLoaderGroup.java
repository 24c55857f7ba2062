/*
 * Preloading bidding comparison group whose behaviour is all inherited from BestLoaderGroup.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 预加载的竞价比价组
 */
public class PreloadBestBidLoaderGroup extends BestLoaderGroup {

    public PreloadBestBidLoaderGroup(LoaderBuilder builder) {
        super(builder);
    }
}
