/*
 * Bidding comparison group whose behaviour is all inherited from BestLoaderGroup.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 竞价比价组
 */
public class BestBidLoaderGroup extends BestLoaderGroup {

    public BestBidLoaderGroup(LoaderBuilder builder) {
        super(builder);
    }
}
