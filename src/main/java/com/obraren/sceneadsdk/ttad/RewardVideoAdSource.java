/*
 * Loads and shows a full-screen video ad from the bytedance open ad SDK as one bidding ad source,
 * reporting itself as REWARD_VIDEO and as video. loadAfterInitNormalOrS2S builds a slot with
 * createAdSlot, asks the SDK for a full-screen video ad and waits for a callback. A failure hands
 * off through loadNext and records a statistic. A success keeps the ad and builds one interaction
 * listener that forwards show, click, close, completion and skip events to adListener and shows or
 * hides the floating video tip. doShow, getBiddingToken and getAdvertisersInformation depend on
 * that stored ad or on the same slot settings.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class RewardVideoAdSource extends CsjBiddingAdLoader {

    /**
     * Stays null until a load succeeds. doShow guards against null, but getAdvertisersInformation
     * does not.
     */
    private TTFullScreenVideoAd videoAd;
    /**
     * Created in the successful-load callback and attached both there and again in doShow.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public RewardVideoAdSource(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot slot = createAdSlot();
        TTAdNative ttAdNative = createTTAdNative();
        // Sends the request asynchronously. The fields are set only inside the callbacks below.
        ttAdNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId
                        + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // loadNext runs before the failure statistic, which gets the SDK code and message
                // joined into one string.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId
                        + StringDecoder.decode("") + positionId);
                // Stored before recordRequestIds and the listener setters, because each of them
                // calls a method on videoAd.
                videoAd = ad;
                recordRequestIds(videoAd.getMediaExtraInfo());
                // Uses the outer source, not the anonymous callback, as the owner of download and
                // install events.
                videoAd.setDownloadListener(new AppDownloadInstallListener(RewardVideoAdSource.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId
                                + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Uses the video tips text from params, or an empty string when params is
                        // null.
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
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            // The reward-finished event is sent on every close, before onAdClosed,
                            // even when the video was skipped and never reported completion.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                        // The tip is hidden on close and also on completion, so a finished video
                        // calls hideTip twice.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            // A skip is only forwarded. The tip stays up until the close callback
                            // hides it.
                            adListener.onSkippedVideo();
                        }
                    }
                };
                videoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                // Sent only after the interaction listener is attached, so a show started here
                // already has interactionListener set.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // Neither cache callback changes state. The no-argument one logs, and the other is
            // empty.
            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    @Override
    protected void doShow(final Activity activity) {
        // Without a loaded ad or with a null activity, nothing is shown and the listener is not
        // notified.
        if (videoAd != null && activity != null) {
            videoAd.setDownloadListener(new AppDownloadInstallListener(this));
            videoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            videoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected String getBiddingToken() {
        // Each call builds a fresh slot through createAdSlot, so the token matches the settings a
        // load would use.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    /**
     * Sets the slot to positionId as code id, a 500 by 500 express size, deep link support and
     * orientation 1.
     */
    private AdSlot createAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // withBid is added only when bidPrice is neither null nor empty. A value such as "12.5" is
        // passed as it stands.
        if (!TextUtils.isEmpty(bidPrice)) {
            builder.withBid(bidPrice);
        }

        // configureAdSlot sees the builder after all the settings above and just before build.
        configureAdSlot(builder);
        return builder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a declared field of the ad's runtime class and calls a no-argument method on its
        // value by reflection. A null videoAd, a missing member or a result that is not a
        // JSONObject throws, and the throws Throwable clause passes that exception to the caller.
        Field field_rit = videoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field_rit.setAccessible(true);
        Object obj_rit = field_rit.get(videoAd);
        return (JSONObject) obj_rit.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(obj_rit);
    }
}
