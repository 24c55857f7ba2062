/*
 * Builds a Baidu splash request sized to the screen and loads it with the application context. It
 * shows the ad inside the container from params. Load success is reported in onAdCacheSuccess,
 * after a bidding ecpm is stored; onADLoaded and onAdCacheFailed do nothing. Presenting the ad
 * reports a bidding win at its ECPM level, and a lost bid reports the logged status. destroy
 * releases the SDK ad after the base cleanup.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.StringDecoder;

/**
 * 百度开屏广告加载器
 */
public class SplashAdLoader extends BaiduBaseAdLoader {

    /**
     * Assigned in loadAfterInit; destroy and biddingECPMLoss check it for null, and doShow does
     * not.
     */
    private SplashAd splashAd;

    public SplashAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                          IAdListener adListener, AdWorkerParams adWorkerParams, String requestId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, requestId);
    }

    @Override
    protected void loadAfterInit() {
        // The sizes are in dp, not pixels: a 1080 x 2340 px screen at density 3 gives a width of
        // 360 and a height of 780.
        RequestParameters.Builder requestParametersBuilder =
                new RequestParameters.Builder()
                        .setHeight(context.getResources().getConfiguration().screenHeightDp)
                        .setWidth(context.getResources().getConfiguration().screenWidthDp)
                        .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                        .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                        .addExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // The SDK ad is built with the application context, not the caller's context.
        splashAd = new SplashAd(context.getApplicationContext(), positionId, requestParametersBuilder.build(), new SplashInteractionListener() {
            @Override
            public void onADLoaded() {

            }

            @Override
            public void onAdPresent() {
                // On present, the loader notifies adListener first, then logs and reports a
                // bidding win with the ad's ECPM level.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdShowed();
                }
                if (splashAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + splashAd.getECPMLevel());
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Dismissal of the splash is forwarded as onAdClosed.
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                // The failure is recorded with the SDK message and the next source is tried.
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            /**
             * 开屏广告素材缓存失败
             */
            @Override
            public void onAdCacheFailed() {

            }

            /**
             * 开屏广告素材加载成功
             */
            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Material cached is treated as loaded: in bidding mode the ECPM is stored as the
                // price, then adListener is told.
                if (isBidding()) {
                    double ecpm = parseEcpm(splashAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });

        splashAd.load();
    }

    @Override
    protected void doShow(Activity activity) {
        // With no container, the loader logs, shows a debug toast and returns without showing.
        if (params.getBannerContainer() == null) {
            String msg = StringDecoder.decode("");

            LogUtils.loge(AD_LOG_TAG, msg);
            debugToast(msg);
            return;
        }
        splashAd.show(params.getBannerContainer());
    }


    @Override
    public void destroy() {
        // Base cleanup runs first; the SDK splash is destroyed only if a load created it.
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        if (splashAd != null) {
            String ecpmStatus = getEcpmStatus();
            // The loss status is logged with source type and positionId before being reported to
            // the SDK.
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);
            splashAd.biddingFail(ecpmStatus);
        }
    }
}
