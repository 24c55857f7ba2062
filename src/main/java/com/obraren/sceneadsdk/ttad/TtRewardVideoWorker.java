/*
 * Loads and shows a full-screen rewarded video. A load stores the SDK ad, attaches a download
 * listener and builds an interaction listener. It reports onAdLoaded straight away, since both
 * cache callbacks do nothing. doShow sets that listener again and opens the video in the given
 * activity. The listener passes SDK events to adListener and controls the floating tip from
 * VideoAdFloatController: it is shown when the video appears and hidden on close, completion or
 * error.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 穿山甲视频
 */
public class TtRewardVideoWorker extends TtAdWorker {

    /**
     * Set only in onRewardVideoAdLoad; doShow does nothing while it is null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Created at load time and set again in doShow.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;

    public TtRewardVideoWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, item, adListener, params, sceneAdId);
    }

    /**
     * Throws NullPointerException before a load, and NoSuchFieldException if the field is not
     * declared on the ad's own runtime class.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射读取SDK内部广告对象上的信息
        Field innerAdField = this.rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        innerAdField.setAccessible(true);
        Object innerAd = innerAdField.get(this.rewardVideoAd);
        return (JSONObject) innerAd.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[0]).invoke(innerAd);
    }

    /**
     * Marks this worker as a video ad for the shared parent logic.
     */
    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing needs both a loaded ad and a non-null activity; otherwise the call does nothing
        // and reports nothing.
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // Uses the parent's buildAdSlot, the same builder getBiddingToken uses, so a load and a
        // token describe one slot.
        getTtAdNative().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.loge(AD_LOG_TAG, TtRewardVideoWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + errCode + StringDecoder.decode("") + errMsg);
                loadNext();
                loadFailStat(errCode + StringDecoder.decode("") + errMsg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.logi(AD_LOG_TAG, TtRewardVideoWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                rewardVideoAd = ttRewardVideoAd;
                saveMediaExtraInfo(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new AppDownloadInstallListener(TtRewardVideoWorker.this));
                rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // With no params, the tip is shown with empty text.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, TtRewardVideoWorker.this.toString() + StringDecoder.decode(""));
                        if (adListener != null) {
                            // onRewardFinish fires on every close, before onAdClosed, whether or
                            // not onRewardVerify reported a verified reward.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, TtRewardVideoWorker.this.toString() + StringDecoder.decode(""));
                        if (adListener != null) {
                            // Completion is reported separately from closing; the tip is hidden
                            // here and again on close.
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.logi(AD_LOG_TAG, TtRewardVideoWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        VideoAdFloatController.getIns(application).hideTip();

                        // A playback error is counted as a show failure, not a load failure, so no
                        // next source is tried.
                        showFailStat(StringDecoder.decode(""));

                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // The stimulate callback fires only when the SDK marks the reward as
                        // verified; onRewardArrived below is empty, so this is the only reward
                        // path.
                        if (adListener != null && rewardVerify) {
                            adListener.onStimulateSuccess();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardItem) {
                    }

                };
                rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            // Both cache callbacks are empty, so readiness is reported at load time, before the
            // video is cached.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // Builds the same slot as a load through buildAdSlot and passes true and 7 as the token
        // arguments.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
    }

}
