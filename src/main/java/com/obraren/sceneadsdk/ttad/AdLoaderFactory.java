/*
 * Maps a configured ad source and position to the concrete loader that will fetch and show that
 * kind of ad. The one static method reads the source type from the AdSource and the numeric ad
 * type from the position config. Only when the source type equals one decoded constant does it
 * pick a loader class by ad type, and every loader receives the same six arguments unchanged. Any
 * other source type, a missing source or config, or an unlisted ad type yields null, so callers
 * must handle a null loader.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class AdLoaderFactory {

    public static AdLoader create(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        // A null source becomes the empty string, so the equals check below needs no null guard
        // and simply fails to match.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        // A null position config becomes -1, which matches no case and falls through to the null
        // return.
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;

        // Only one source type is handled here; a source of any other type returns null even when
        // adType is, say, 6.
        if (sourceType.equals(StringDecoder.decode("bmF7"))) {
            // Each case is an ad type code from the position config; unlisted codes such as 3, 4
            // or 9 to 11 reach default and return null.
            switch (adType) {
                case 1:
                    return new InteractionAd(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 2:
                    return new FeedAdLoader(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 5:
                    return new NativeAdLoader(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 6:
                    return new TtRewardVideoWorker(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 7:
                    return new SplashAdLoader(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 8:
                    return new DrawFeedAdLoader(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 12:
                    return new FullScreenVideoAdLoader(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 15:
                    return new TtBannerExpressWorker(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 16:
                    return new ExpressInteractionAd(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 17:
                    return new ExpressDrawFeedAd(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 20:
                    return new TtNativeAdWorker(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 21:
                    return new ExpressBannerAd(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 25:
                    return new FullVideoAdSource(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 26:
                    return new InteractionAdSource(context, adSource, positionConfig, adListener, params, sceneAdId);
                case 27:
                    return new RewardVideoAdSource(context, adSource, positionConfig, adListener, params, sceneAdId);
                default:
                    break;
            }
        }

        // Reached for a non-matching source type, an unlisted ad type, or a null source or config.
        return null;
    }

}
