/*
 * Loads a full-screen video ad for this position and builds an interaction listener that turns the
 * SDK's show, click, skip, complete and close callbacks into IAdListener calls, plus showing and
 * hiding a floating tip. The load callback stores the ad, records its request ids, and attaches a
 * download listener and the interaction listener before reporting onAdLoaded. doShow re-attaches
 * that listener and starts playback. Errors are logged, loadNext tries the next source, and a
 * failure stat is recorded. isVideo marks this loader as video for the inherited code, and the
 * bidding token uses the inherited buildAdSlot rather than a loader-specific slot.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class FullScreenVideoAdLoader extends CsjBiddingAdLoader {


    /**
     * Set only in onFullScreenVideoAdLoad; doShow and getAdvertisersInformation depend on it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Created once per successful load and attached both at load time and again just before
     * showing.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, adListener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing when no ad has loaded yet or no activity is given, so a show before the
        // load finishes is skipped without any callback.
        if (fullScreenVideoAd != null && activity != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createTTAdNative().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, this.toString() + StringDecoder.decode("") + sceneAdId
                        + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code
                        + StringDecoder.decode("") + message);
                // The next source is started before the failure stat is recorded.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }


            @Override
            public void onFullScreenVideoCached() {
                // Only this no-argument cache callback logs; the overload that receives the ad is
                // empty, and neither one changes state.
                LogUtils.logi(AD_LOG_TAG, this.toString() + StringDecoder.decode(""));

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, this.toString() + StringDecoder.decode("")
                        + sceneAdId + StringDecoder.decode("") + positionId);
                fullScreenVideoAd = ad;
                recordRequestIds(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new AppDownloadInstallListener(FullScreenVideoAdLoader.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId
                                + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // The tip text falls back to an empty string when no params were supplied;
                        // showTip is called either way.
                        String text = "";
                        if (params != null) {
                            text = params.getVideoTips();
                        }

                        VideoAdFloatController
                                .getIns(application)
                                .showTip(text);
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
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                        // Any close sends onRewardFinish ahead of onAdClosed, including a close
                        // that follows onSkippedVideo.
                        if (adListener != null) {
                            //关闭全屏视频，认为视频已经播放完了
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }

                        // The tip is hidden on both completion and close, so a video closed before
                        // it completes still clears it.
                        VideoAdFloatController
                                .getIns(application)
                                .hideTip();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        VideoAdFloatController
                                .getIns(application)
                                .hideTip();

                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                // Attached here at load time and again in doShow, with the same instance in both
                // calls.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    // 通过反射从 SDK 内部的广告对象中读取广告主信息
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Unlike the feed and native loaders, the field is looked up on the ad's runtime class
        // itself; a loaded ad is required, and any lookup or cast failure reaches the caller as a
        // Throwable.
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object adInfo = field.get(fullScreenVideoAd);
        Method infoMethod = adInfo.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) infoMethod.invoke(adInfo);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected String getBiddingToken() {
        // Uses the inherited buildAdSlot, the same slot the load request is built from.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }


}
