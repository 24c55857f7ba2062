/*
 * Loads one Baidu feed ad for a position through BaiduNativeManager, wraps the first returned
 * response as a video or plain native ad, and takes part in ECPM bidding. loadAfterInit starts the
 * request. Its callback stores the response in nativeResponse and sets nativeAdData, which doShow
 * and biddingECPMLoss use later, so bidding reports are skipped while no response is held. Every
 * failure path records a fail stat and calls loadNext so the next source is tried.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baidu.ad.BaiduNativeVideoAd;
import com.obraren.sceneadsdk.baidu.ad.BaiduSimpleNativeAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import unnamed.StringDecoder;

public class BaiduNativeAdLoader extends BaiduBaseAdLoader
{
	/**
	 * Set from the first item of a successful load and null until then; it is null-checked before
	 * each bidding report.
	 */
	private NativeResponse nativeResponse;
	/**
	 * Bound to positionId at construction, so this loader always requests the same position.
	 */
	private BaiduNativeManager nativeManager;

	public BaiduNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams adWorkerParams, String requestId) {
		super(context, adSource, item, listener, adWorkerParams, requestId);
		nativeManager = new BaiduNativeManager(context, positionId);
	}

	@Override
	protected void biddingECPMLoss(AdLoader winAdSourceLoader) {
		super.biddingECPMLoss(winAdSourceLoader);
		if (nativeResponse != null) {
			String ecpmStatus = getEcpmStatus();
			LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);
			nativeResponse.biddingFail(ecpmStatus);
		}
	}

	@Override
	protected void doShow(Activity activity) {
		if (nativeAdData != null) {
			// Replaces the ad's listener with a wrapper that still forwards to adListener and adds
			// a win report on show.
			nativeAdData.setAdListener(new AdListenerAdapter(adListener, null){
				@Override
				public void onAdShowed() {
					super.onAdShowed();
					// The win is reported at show time, not on load, and only in bidding mode; the
					// price sent is the response's own ECPM level.
					if (isBidding() && nativeResponse != null) {
						LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
						nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
					}
				}
			});
		}
		// Runs even when nativeAdData is null.
		renderNativeView();
	}

	@Override
	protected void loadAfterInit() {
		RequestParameters.Builder builder = new RequestParameters.Builder();

		// Width stays 0 unless a banner container exists and has been laid out, since a View
		// reports width 0 before layout; in that case no width is set on the request.
		int adWidth = 0;
		if (params != null) {
			ViewGroup viewGroup = params.getBannerContainer();
			if (viewGroup != null) {
				adWidth = viewGroup.getWidth();
			}
		}

		if (adWidth > 0) {
			builder.setWidth(adWidth);
		}

		nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {

			//	被用户关闭后回调
			@Override
			public void onLpClosed() {
				LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
			}

			//失败
			@Override
			public void onNativeFail(int errorCode, String message) {
				// Builds a code-plus-message string for the fail stat, then calls loadNext so the
				// next source is tried and loading does not stop at this one.
				String errorMsg = errorCode + StringDecoder.decode("") + message;
				LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorMsg);
				loadFailStat(errorMsg);
				loadNext();
			}

			//成功
			@Override
			public void onNativeLoad(List<NativeResponse> list) {
				LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
				// A null or empty list counts as a failure, just like onNoAd.
				if (list == null || list.size() == 0) {
					loadFailStat(StringDecoder.decode(""));
					loadNext();
					return;
				}

				// Only the first response is used; any further items in the list are ignored.
				nativeResponse = list.get(0);
				if(isBidding()) {
					// In bidding mode the ECPM level string is parsed into a number and recorded
					// as this source's price before listeners hear of the load.
					double ecpm = parseEcpm(nativeResponse.getECPMLevel());
					setCurADSourceEcpmPrice(ecpm);
				}

				// Style type 37 takes this branch, which wraps the response in BaiduNativeVideoAd
				// and starts preloading its video material through the XAdNativeResponse cast. Any
				// other style gets the simple wrapper.
				if (nativeResponse.getStyleType() == 37) { //视频
					LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
					nativeAdData = new BaiduNativeVideoAd(context, nativeResponse, adListener);
					((XAdNativeResponse)nativeResponse).preloadVideoMaterial();
				} else {  //非视频
					LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
					nativeAdData = new BaiduSimpleNativeAd(nativeResponse, adListener);
				}

				// onAdLoaded fires only after nativeAdData is set, so a listener can show the ad
				// right away.
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}

			// Handled the same way as onNativeFail: log, fail stat, then the next source.
			@Override
			public void onNoAd(int errorCode, String message) {
				String errorMsg = errorCode + StringDecoder.decode("") + message;
				LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorMsg);
				loadFailStat(errorMsg);
				loadNext();
			}

			// 视频下载完毕时调用
			@Override
			public void onVideoDownloadSuccess() {
				LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
			}

			// 视频下载失败时调用
			@Override
			public void onVideoDownloadFailed() {
				LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
			}
		});
	}
}
