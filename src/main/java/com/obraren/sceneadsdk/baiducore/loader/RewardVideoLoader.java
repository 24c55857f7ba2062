/*
 * Loads a Baidu reward video and forwards its callbacks to adListener. Show, click, close, play
 * completion and skip each map to a listener event. Load success is reported on video download,
 * after a bidding ecpm is stored. Failures record a stat and call loadNext. When the ad is shown,
 * the loader reports a bidding win at its own ECPM level. After a lost bid, biddingECPMLoss
 * reports the failure to the SDK.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.StringDecoder;

/**
 * 百度激励视频广告加载器
 */
public class RewardVideoLoader extends BaiduBaseAdLoader {

    /**
     * Assigned in loadAfterInit; doShow uses it without a null check, so showing must come after
     * loading.
     */
    private RewardVideoAd rewardVideoAd; //激励视频广告对象


    public RewardVideoLoader(Context context, AdSource adSource,
                             PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener,
                             AdWorkerParams adWorkerParams, String adPositionTag) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, adPositionTag);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // This loader reports the FULL_VIDEO source type to the base class.
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAfterInit() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // On show, the loader logs the source type, positionId and ECPM level, then
                // reports a bidding win with that same level.
                if (rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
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
            public void onRewardVerify(boolean rewardVerify) {

            }

            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // The price is parsed and stored before onAdLoaded fires, and only in bidding
                // mode.
                if (isBidding()) {
                    double ecpm = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));

                // A download failure counts as a load failure and moves on to the next source.
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    // Completion, skip and close are separate callbacks, each forwarded to its own
                    // listener method.
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);

                // The SDK message is used both in the error log and as the failure reason.
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // Only logs; loaded state is reported to adListener in onVideoDownloadSuccess.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        }, false);
        //  设置下载类广告的下载策略
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // The download policy is set on the ad before load is called.
        rewardVideoAd.load();
    }

    @Override
    protected void doShow(Activity activity) {
        // Shows without checking whether the video is ready.
        rewardVideoAd.show();
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        // Base loss handling runs first, then the SDK receives the status from getEcpmStatus.
        super.biddingECPMLoss(adLoader);

        if (rewardVideoAd != null) {
            String ecpmStatus = getEcpmStatus();
            //竞价失败上报
            rewardVideoAd.biddingFail(ecpmStatus);
        }
    }
}
