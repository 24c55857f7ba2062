/*
 * Declares a BaseLoaderPool that holds AdLoaders keyed by position id, with calls to store,
 * retrieve and replace them and to test whether one is held.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import unnamed.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface LoaderStore extends BaseLoaderPool {

    String STORE_KEY = StringDecoder.decode("");

    void storeLoader(String positionId, AdLoader adLoader);

    AdLoader fetchLoader(String positionId);

    boolean hasStoredLoader(String positionId);

    AdLoader peekLoader(String positionId);

    void replaceLoader(String currentPositionId, AdLoader targetLoader);
}
