/*
 * Loads a Baidu express interstitial once the base loader has initialised. It turns SDK callbacks
 * into adListener events and into the base loader's failure reporting and fallback. Load success
 * reaches adListener only in onVideoDownloadSuccess, where a bidding ecpm is stored first. The
 * three failure callbacks record a failure and call loadNext. Showing needs the ad to be ready,
 * and a lost bid is reported back to the SDK.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.StringDecoder;

/**
 * 百度插屏广告加载器
 */
public class ExpressInterstitialLoader extends BaiduBaseAdLoader {

    /**
     * Created in loadAfterInit; until then it is null, which doShow and biddingECPMLoss check.
     */
    private ExpressInterstitialAd expressAd;

    public ExpressInterstitialLoader(Context context, AdSource adSource,
                                     PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener,
                                     AdWorkerParams adWorkerParams, String adPositionTag) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, adPositionTag);
    }

    @Override
    protected void loadAfterInit() {
        expressAd = new ExpressInterstitialAd(application, positionId);
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                // This only logs; loaded state is reported later, in onVideoDownloadSuccess.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // onAdFailed, onNoAd and onVideoDownloadFailed all record the failure and then
                // call loadNext so the next source is tried.
                loadFailStat(errorCode, msg);
                loadNext();
            }

            @Override
            public void onADExposureFailed() {
                // Reported with code -100, the same code doShow uses when the ad is not ready.
                notifyShowFailed(-100, StringDecoder.decode(""));
            }

            @Override
            public void onADExposed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAd(int errorCode, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                loadFailStat(errorCode, msg);
                loadNext();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                // In bidding mode the SDK's ECPM level string is parsed and stored as this
                // source's price before adListener hears onAdLoaded.
                if (isBidding()) {
                    double ecpm = parseEcpm(expressAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }

                // With no listener, neither the log line nor the loaded event happens.
                if (adListener != null) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

        });
        expressAd.load();
    }

    @Override
    protected void doShow(Activity activity) {
        // An ad that is missing or not yet ready is reported as a show failure instead of being
        // shown.
        if (expressAd != null && expressAd.isReady()){
            expressAd.show(activity);
        }else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }


    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        // Base loss handling runs first, then the SDK receives the status from getEcpmStatus.
        super.biddingECPMLoss(adLoader);

        if (expressAd != null) {
            String ecpmStatus = getEcpmStatus();
            //竞价失败上报
            expressAd.biddingFail(ecpmStatus);
        }
    }
}
