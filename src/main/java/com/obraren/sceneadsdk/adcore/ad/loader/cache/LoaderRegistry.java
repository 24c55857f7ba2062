/*
 * Declares a BaseLoaderPool whose AdLoaders are held under string registry keys, with calls to
 * add, remove, look up and test them by key.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import unnamed.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface LoaderRegistry extends BaseLoaderPool{

    String REGISTRY_KEY = StringDecoder.decode("");

    /**
     * 往map里放置loader。
     */
    void putLoader(String key, AdLoader loader);

    /**
     * 取出loader。
     */
    AdLoader removeLoaderByKey(String registerKey);

    /**
     * 判断是否含有这个key的loader
     */
    boolean containsKey(String key);

    /**
     * 根据registryKey获取对应的AdLoader实例
     */
    AdLoader getLoaderByKey(String registryKey);

    /**
     * Tests by position id and stgId pair rather than by registry key.
     */
    boolean hasLoaderForPair(String positionId, String stgId);

}
