/*
 * Loads a non-template interstitial through the SDK's loadInteractionAd and shows it over an
 * activity. The load callback stores the ad and records its request ids. It then binds a download
 * listener and an interaction listener that forwards click, show and dismiss to adListener.
 * Because there is no render step, onAdLoaded is reported as soon as the ad arrives. doShow
 * attaches the same listener again before calling showInteractionAd.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 穿山甲插屏广告封装
 */
public class InteractionAd extends CsjBiddingAdLoader {

    private TTInteractionAd interactionAd;
    /**
     * Kept so doShow can bind the same forwarding listener again before display.
     */
    private TTInteractionAd.AdInteractionListener interactionListener;

    public InteractionAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, adListener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing needs both a loaded ad and an activity; otherwise nothing happens and no
        // callback fires.
        if (interactionAd != null && activity != null) {
            interactionAd.setAdInteractionListener(interactionListener);
            interactionAd.showInteractionAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The slot comes from the inherited buildAdSlot, so its size and bid options are not
        // chosen in this class.
        createTTAdNative().loadInteractionAd(buildAdSlot(), new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                // loadNext hands over to the next source before the failure stat is recorded.
                loadNext();
                loadFailStat(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // The ad is stored before listeners are bound, and doShow only acts once this
                // field is set.
                interactionAd = ad;
                recordRequestIds(interactionAd.getMediaExtraInfo());
                interactionAd.setDownloadListener(new AppDownloadInstallListener(InteractionAd.this));

                interactionListener = new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        // Dismissal is what reports the ad as closed to adListener.
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                };
                ad.setAdInteractionListener(interactionListener);
                // onAdLoaded fires right after the listener is bound, since no render step
                // follows.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // The token uses the same inherited slot with the fixed type argument 2, the same value
        // the template interstitial loader passes.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
    }
}
