/*
 * Loads one native ad from the TTAdNative SDK, wraps it in a CsjNativeAd for rendering and reports
 * the load. On an error or an empty result it falls through to the next source and records a
 * failure stat. buildNativeAdSlot feeds both the load and the bidding token, and the stored
 * TTNativeAd is what showing, advertiser lookup and destroy use.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class NativeAdLoader extends CsjBiddingAdLoader {

    private TTNativeAd nativeAd;

    /**
     * Requests a single ad; the bid is added only when bidPrice is non-empty and, unlike the feed
     * loader, before configureAdSlot runs, so configureAdSlot may receive a builder that already
     * carries a bid.
     */
    private AdSlot buildNativeAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);

        if (!TextUtils.isEmpty(bidPrice)) {
            builder.withBid(bidPrice);
        }

        configureAdSlot(builder);

        return builder.build();
    }

    public NativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, adListener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeInteraction(activity);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createTTAdNative().loadNativeAd(buildNativeAdSlot(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }


            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Unlike the feed loader, an empty result both moves on to the next source and
                // records a failure stat.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is kept, and its request ids are recorded before the listener
                // hears of the load.
                nativeAd = ads.get(0);
                recordRequestIds(nativeAd.getMediaExtraInfo());
                nativeAdData = new CsjNativeAd(nativeAd, adListener, NativeAdLoader.this);
                LogUtils.logi(NativeAdLoader.this.AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    // 通过反射从 SDK 内部的广告对象中读取广告主信息
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // The private field is declared one class above the ad's runtime class; nativeAd must be
        // loaded, and any failure reaches the caller as a Throwable.
        Field field = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object adInfo = field.get(nativeAd);
        Method infoMethod = adInfo.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) infoMethod.invoke(adInfo);
    }

    @Override
    public void destroy() {
        // The SDK ad is released before the inherited cleanup runs.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected String getBiddingToken() {
        // Built from the same slot as the load, so the token carries the same bid price and
        // configureAdSlot settings.
        return TTAdSdk.getAdManager().getBiddingToken(buildNativeAdSlot(), false, 2);
    }

}
