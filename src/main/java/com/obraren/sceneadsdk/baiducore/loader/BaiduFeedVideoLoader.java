/*
 * Loads one Baidu feed ad through a BaiduNativeManager built for this position, and wraps it for
 * rendering as a native view. loadAfterInit requests feed ads. onNativeLoad keeps the first
 * NativeResponse and, when bidding, records its eCPM as this source's price. It then picks a video
 * wrapper for style 37, preloading its video, or a simple wrapper otherwise, and reports loaded. A
 * failure, an empty list or a no-ad callback records the failure stat and moves on with loadNext.
 * Later, doShow hooks the show event to report a bidding win, and biddingECPMLoss reports a loss
 * on the same kept response.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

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
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baidu.ad.BaiduNativeVideoAd;
import com.obraren.sceneadsdk.baidu.ad.BaiduSimpleNativeAd;
import unnamed.StringDecoder;

import java.util.List;

/**
 * 百度信息流视频
 */
public class BaiduFeedVideoLoader extends BaiduBaseAdLoader {

    /**
     * Created once in the constructor from the context and the inherited positionId, and reused by
     * every loadAfterInit call.
     */
    private BaiduNativeManager nativeManager;

    /**
     * Holds the first response of the last successful load. It stays null until onNativeLoad gets
     * a non-empty list, so the bidding win and loss reports are skipped before then.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, adId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        // The base handling runs first. The Baidu loss report then goes out only when a response
        // was loaded, and it carries the status string from getEcpmStatus.
        super.biddingECPMLoss(adLoader);
        if (nativeResponse != null) {
            String ecpmStatus = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);
            nativeResponse.biddingFail(ecpmStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // Replaces the wrapper's listener just before rendering. The new listener wraps
            // adListener in an AdListenerAdapter, so the show callback can also report a bidding
            // win.
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBidding() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        // A win is reported with the response's own eCPM level, and only when this
                        // loader bids and a response exists.
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Set before renderNativeView so that the inherited rendering sees this loader's style
        // value.
        adStyle = 2;
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAfterInit() {
        // Request parameters are left at the builder defaults.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            /**
             * 请求的广告加载失败时，回调失败的原因
             *
             * @param errorCode 错误码
             * @param message   错误信息
             */
            @Override
            public void onNativeFail(int errorCode, String message) {
                // Prefixes the error code to the message so the log and the failure stat carry
                // both, then hands off to the next source.
                message = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + message);
                loadFailStat(message);
                loadNext();
            }

            /**
             * 以List<NativeResponse>的形式，返回广告信息的数据对象，可包含多条广告
             */
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list counts as a failure, just like onNativeFail, so the chain
                // moves on instead of waiting for a result.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first ad is used; any others in the list are dropped.
                nativeResponse = list.get(0);
                if (isBidding()) {
                    // When bidding, the inherited parseEcpm parses the eCPM level string and the
                    // result is stored as this source's current price. This happens before the
                    // loaded callback, so the price is already in place when listeners react.
                    double price = parseEcpm(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(price);
                }

                // 样式 37 为视频广告，需预加载视频素材
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    // Video ads are wrapped as BaiduNativeVideoAd. The response is cast to
                    // XAdNativeResponse to call preloadVideoMaterial.
                    nativeAdData = new BaiduNativeVideoAd(context, nativeResponse, adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    nativeAdData = new BaiduSimpleNativeAd(nativeResponse, adListener);
                }

                // Loaded is reported right after wrapping. For video ads it does not wait for the
                // material download, whose callbacks below only log.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            /**
             * 视频素材下载失败时，进行回调
             */
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            /**
             * 视频素材下载成功时，进行回调
             */
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            /**
             * 详解:点击Feed弹出的落地页关闭时，回调
             */
            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            /**
             * 广告无效时回调
             */
            @Override
            public void onNoAd(int errorCode, String message) {
                // Handled the same way as onNativeFail: the code and message are joined, recorded
                // as a load failure, and the next source is tried.
                message = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + message);
                loadFailStat(message);
                loadNext();
            }
        });
    }
}
