/*
 * Loads and shows a Baidu full-screen video ad for this position, forwarding its callbacks to
 * adListener. loadAfterInit creates a FullScreenVideoAd with a listener and calls load. The ad
 * counts as loaded only once its video finishes downloading; at that point the bidding price is
 * recorded and onAdLoaded fires. Both onAdFailed and a failed video download record a failure and
 * move on with loadNext. doShow shows the ad kept from the last load, the show callback reports a
 * bidding win, and biddingECPMLoss reports a loss on the same ad.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import unnamed.StringDecoder;

/**
 * 百度全屏视频
 */
public class BaiduFullScreenVideoLoader extends BaiduBaseAdLoader {

    /**
     * Replaced on every loadAfterInit. It is null before the first load, which is why the loss
     * report checks it.
     */
    private FullScreenVideoAd fullScreenVideoAd;

    public BaiduFullScreenVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, adId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        // Base loss handling runs first. Then, if an ad object exists, the Baidu loss report goes
        // out with the status from getEcpmStatus.
        super.biddingECPMLoss(adLoader);
        if (fullScreenVideoAd != null) {
            String ecpmStatus = getEcpmStatus();
            fullScreenVideoAd.biddingFail(ecpmStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        fullScreenVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAfterInit() {
        // The listener is fixed when the ad is built, and each load replaces any earlier ad object
        // with a new one.
        fullScreenVideoAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                // The float argument is ignored; any close is forwarded as onAdClosed.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
                // The SDK message is used as the failure stat as given, then the next source is
                // tried.
                loadFailStat(s);
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // SDK load success only logs here. Loading is reported later, in
                // onVideoDownloadSuccess, after the video material has downloaded.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // The win is reported after listeners hear of the show, with the ad's own eCPM
                // level as the price.
                if (isBidding() && fullScreenVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + fullScreenVideoAd.getECPMLevel());
                    fullScreenVideoAd.biddingSuccess(fullScreenVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdSkip(float v) {
                // The float argument is ignored; only the skip event is forwarded.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // An ad the SDK already reported through onAdLoaded still ends as a failure here,
                // and it never reaches the listener's onAdLoaded.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // 下载失败也回调告知加载失败
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // The price is parsed and stored before onAdLoaded, so it is set by the time
                // listeners react to the load.
                if (isBidding()) {
                    double price = parseEcpm(fullScreenVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(price);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
        }, false);

        // Starts the request; results arrive only through the listener above.
        fullScreenVideoAd.load();
    }
}
