/*
 * Loads and shows a Baidu reward video, turning the SDK's RewardVideoAd callbacks into calls on
 * adListener. loadAfterInit creates the ad with a listener and calls load; the load is announced
 * only when the video download succeeds, and a download failure or onAdFailed is recorded and
 * passed to loadNext. Show, click, skip, close, completion and reward callbacks are forwarded as
 * they arrive. In bidding mode the ECPM level sets this source's price at download time, and the
 * same ad later gets biddingSuccess on show or biddingFail when another loader wins.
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
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import unnamed.StringDecoder;

public class BaiduRewardVideoLoader extends BaiduBaseAdLoader {


    /**
     * Created anew on each loadAfterInit; doShow calls show on it directly, so it must not run
     * before a load has started.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String codeId) {
        super(context, adSource, positionConfigItem, adListener, params, codeId);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        rewardVideoAd.show();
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

                // Listeners hear of the show first, then the win is reported in bidding mode with
                // the ad's current ECPM level.
                if (isBidding() && rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // Download success, not the SDK's onAdLoaded, is treated as loaded, so the price
                // is set and onAdLoaded sent only once the video is playable.
                if (isBidding()) {
                    String ecpmLevel = rewardVideoAd.getECPMLevel();
                    setCurADSourceEcpmPrice(parseEcpm(ecpmLevel));
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                String reason = StringDecoder.decode("");
                loadFailStat(reason);
                // A failed download ends this attempt: reason recorded, request handed to the next
                // loader.
                loadNext();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onVideoFinish();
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
            public void onAdClose(float v) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
                loadFailStat(s);
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // Only logged; the loaded signal waits for onVideoDownloadSuccess.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAdSkip(float v) {
                // The float argument is ignored; the skip is forwarded as onSkippedVideo.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerified) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + rewardVerified);
                if (adListener != null) {
                    // onRewardFinish is sent on every verify callback, while onStimulateSuccess
                    // follows only when the SDK says the reward was verified.
                    adListener.onRewardFinish();
                    if (rewardVerified) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        adListener.onStimulateSuccess();
                    }
                }
            }


        }, false);

        // Policy is set after construction and before load so it applies to this request.
        rewardVideoAd.setDownloadAppConfirmPolicy(3);

        rewardVideoAd.load();
    }

    @Override
    protected void biddingECPMLoss(AdLoader winAdLoader) {
        super.biddingECPMLoss(winAdLoader);
        // Base loss handling runs first; biddingFail reaches the SDK only if an ad object was
        // created by a load.
        if (rewardVideoAd != null) {
            String ecpmStatus = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);
            rewardVideoAd.biddingFail(ecpmStatus);
        }
    }
}
