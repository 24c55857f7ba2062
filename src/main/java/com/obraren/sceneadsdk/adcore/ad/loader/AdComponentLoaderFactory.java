/*
 * Chooses an ad loader for a source by its class: Kuaishou, Baidu and CSJ sources go to their own
 * platform factories, while GDT sources are handled here by switching on the config item's ad
 * type. Any other source class, or a GDT ad type with no case, gives null. tryCreateAdSource
 * builds one source of each platform and returns the first whose app id is set, in a fixed order
 * with Kuaishou first.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;
import com.obraren.sceneadsdk.adloader.GdtBannerAdLoader;
import com.obraren.sceneadsdk.adloader.GdtInterstitialAdLoader;
import com.obraren.sceneadsdk.adloader.GdtNativeAdLoader;
import com.obraren.sceneadsdk.adloader.GdtRewardVideoAdLoader;
import com.obraren.sceneadsdk.adloader.NativeExpressAdWorker;
import com.obraren.sceneadsdk.adloader.RewardVideoAdWorker;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.baiducore.factory.BaiduAdLoaderFactory;

/**
 * 组件广告加载器工厂：按广告源的类选择广告平台的加载器工厂
 */
public class AdComponentLoaderFactory {

    /**
     * @return 广告平台的加载器，没有对应的平台或类型时为null
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                                        IAdListener listener, AdWorkerParams params, String position) {
        // The first matching class decides, and every argument is passed on unchanged.
        if (source instanceof KuaishouSource) return com.obraren.sceneadsdk.kuaishoucore.loader2.AdLoaderFactory.createLoader(context, source, positionConfigItem, listener, params, position);
        if (source instanceof GDTSource) return createGdtLoader(context, source, positionConfigItem, listener, params, position);
        if (source instanceof BaiduSource) return BaiduAdLoaderFactory.createLoader(context, source, positionConfigItem, listener, params, position);
        if (source instanceof CSJSource) return com.obraren.sceneadsdk.ttad.AdLoaderFactory.create(context, source, positionConfigItem, listener, params, position);
        return null;
    }

    /**
     * 广点通：按广告类型（AdSourceTypeOldDataManagement 的广点通表）选择加载器
     */
    private static AdLoader createGdtLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                            IAdListener adListener, AdWorkerParams params, String positionId) {
        // Types 3, 5 and 7 share one loader; e.g. adType 6, as in the example host's server
        // response, gives a RewardVideoAdWorker, while adType 4 falls to default and gives null.
        // The item is read directly, so it must be non-null here.
        switch (positionConfigItem.getAdType()) {
            case 3:
            case 5:
            case 7:
                return new NativeExpressAdWorker(context, adSource, positionConfigItem, adListener, params, positionId);
            case 6:
                return new RewardVideoAdWorker(context, adSource, positionConfigItem, adListener, params, positionId);
            case 9:
                return new GdtInterstitialAdLoader(context, adSource, positionConfigItem, adListener, params, positionId);
            case 10:
                return new GdtBannerAdLoader(context, adSource, positionConfigItem, adListener, params, positionId);
            case 11:
                return new GdtNativeAdLoader(context, adSource, positionConfigItem, adListener, params, positionId);
            case 12:
                return new GdtRewardVideoAdLoader(context, adSource, positionConfigItem, adListener, params, positionId);
            default:
                return null;
        }
    }

    /**
     * 创建参数中配置了应用id的广告平台的广告源
     * 平台标识都是隐藏的字符串，因此取第一个有应用id的平台
     *
     * @return 广告源，没有时为null
     */
    public static AdSource tryCreateAdSource(String key) {
        // Fresh source objects are built on every call, and the key argument is not read, so the
        // choice rests only on which app ids are set; if both Kuaishou and GDT have one, Kuaishou
        // is returned.
        AdSource[] candidates = new AdSource[]{
                new KuaishouSource(),
                new GDTSource(),
                new BaiduSource(),
                new CSJSource(),
        };
        for (AdSource candidate : candidates) {
            // A null or empty app id skips that platform; when all four are unset the result is
            // null.
            if (!TextUtils.isEmpty(candidate.getAppId())) {
                return candidate;
            }
        }
        return null;
    }
}
