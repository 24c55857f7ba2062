/*
 * Chooses which ad loader to build for one ad position. When the ad source's type matches a
 * decoded source constant, the position's ad type number selects one loader class, and every
 * loader gets the same six arguments. Any other source, or an ad type outside 2 to 14, yields
 * null, so callers must handle getting no loader.
 */
package com.obraren.sceneadsdk.baiducore.factory;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeAdLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduBannerLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduDeprecatedLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeVideoLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduRewardVideoLoader;
import com.obraren.sceneadsdk.baiducore.loader.ExpressInterstitialLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedNativeLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedVideoLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFullScreenVideoLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeInteractionLoader;
import com.obraren.sceneadsdk.baiducore.loader.RewardVideoLoader;
import com.obraren.sceneadsdk.baiducore.loader.SplashAdLoader;

import unnamed.StringDecoder;

public class BaiduAdLoaderFactory {

	/**
	 * A null adSource or item does not throw here; each falls back to a default. For example, a
	 * null item gives ad type -1, which matches no case.
	 */
	public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams adWorkerParams, String requestId) {
		String sourceStr = (adSource != null) ? adSource.getSourceType() : "";
		int adType = (item != null) ? item.getAdType() : -1;
		if (sourceStr.equals(StringDecoder.decode(""))) {
				// Each ad type maps to exactly one loader. For example, type 6 builds
				// BaiduRewardVideoLoader and type 11 builds RewardVideoLoader, which are two
				// separate classes.
				switch (adType) {
					case 2:
						return new SplashAdLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 3:
						return new BaiduNativeLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 4:
						return new BaiduNativeAdLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 5:
						return new BaiduNativeVideoLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 6:
						return new BaiduRewardVideoLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 7:
						return new BaiduBannerLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 8:
						return new BaiduNativeInteractionLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 9:
						return new BaiduDeprecatedLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 10:
						return new ExpressInterstitialLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 11:
						return new RewardVideoLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 12:
						return new BaiduFeedVideoLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 13:
						return new BaiduFeedNativeLoader(context, adSource, item, listener, adWorkerParams, requestId);

					case 14:
						return new BaiduFullScreenVideoLoader(context, adSource, item, listener, adWorkerParams, requestId);

					default:
						break;
				}
		}
		// Reached for an unmatched source type and for ad types with no case, such as 1 or 15.
		return null;
	}
}
