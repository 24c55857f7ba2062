/*
 * Ignores every argument it is given and returns null in all cases, so a caller has to treat the
 * result as no loader and try another factory for every source.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 插件广告加载器工厂：本sdk没有插件广告平台，总是返回null，交给组件广告加载器工厂
 */
public class PluginAdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                                        IAdListener listener, AdWorkerParams params, String position) {
        return null;
    }
}
