/*
 * Chooses the Kuaishou loader for an ad source and position config. Only a source whose type
 * equals the decoded constant is served; the config's ad type then maps to one loader class, each
 * built with the same six arguments. Any other source type or ad type returns null, and so does a
 * null config, whose ad type becomes -1.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader2;

import unnamed.StringDecoder;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.kuaishoucore.loader.DrawAdLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.FeedAdLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.FullScreenVideoAdLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouFullScreenVideoLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouInterstitialAd;
import com.obraren.sceneadsdk.kuaishoucore.loader.KuaishouRewardVideoLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.NativeAdLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.SplashScreenAdLoader;

public class AdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource source,
                                        PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        // A null source is read as an empty type string, so the equals call below cannot throw.
        final String adSource = source != null ? source.getSourceType() : "";
        // -1 stands for a missing config and always reaches the default branch.
        final int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        if (adSource.equals(StringDecoder.decode(""))) {
            // Example: ad type 9 yields KuaishouInterstitialAd; types 6, 8 or anything above 10
            // fall through to null. Types 3 and 7 map to two different full-screen loader classes.
            switch (adType) {
                case 1:
                    return new FeedAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 2:
                    return new KuaishouRewardVideoLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 3:
                    return new KuaishouFullScreenVideoLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 4:
                    return new SplashScreenAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 5:
                    return new DrawAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 7:
                    return new FullScreenVideoAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 9:
                    return new KuaishouInterstitialAd(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 10:
                    return new NativeAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                default:
                    break;
            }
        }
        return null;
    }
}
