/*
 * Loads one feed ad from the TTAdNative SDK for this position, wraps it in a CsjNativeAd and
 * reports the load to the listener, or moves on to the next source through loadNext on error or an
 * empty result. The same slot builder serves both the load request and the bidding token, so they
 * carry the same bid price, render control and configureAdSlot settings. The loaded TTFeedAd is
 * kept in a field that showing, advertiser lookup and destroy all read.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class FeedAdLoader extends CsjBiddingAdLoader {


    private TTFeedAd feedAd;

    /**
     * configureAdSlot runs after the fixed settings, so anything it sets can replace them; render
     * control and the bid price are added last, and the bid only when bidPrice is non-empty.
     */
    private AdSlot buildFeedAdSlot() {

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)//宽 高
                .setUserID(makeRewardCallbackUserid()) //用户id
                .setMediaExtra(makeRewardCallbackExtraData()) //附加参数
                .setOrientation(1);

        configureAdSlot(builder);

        if (renderControlEnabled) {
            builder.supportRenderControl();
        }

        if (!TextUtils.isEmpty(bidPrice)) {
            builder.withBid(bidPrice);
        }

        return builder.build();
    }

    public FeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, adListener, params, sceneAdId);
        // Set after super so it replaces the inherited value, which makes buildFeedAdSlot request
        // render control for this loader.
        renderControlEnabled = true;
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        createTTAdNative().loadFeedAd(buildFeedAdSlot(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId
                        + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code
                        + StringDecoder.decode("") + message);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId
                        + StringDecoder.decode("") + positionId);
                // A null or empty list moves on to the next source without a failure stat, unlike
                // onError.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first ad is used, matching the count of one requested in the slot.
                feedAd = ads.get(0);

                nativeAdData = new CsjNativeAd(feedAd, adListener, FeedAdLoader.this);
                recordRequestIds(ads.get(0).getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    // 通过反射从 SDK 内部的广告对象中读取广告主信息
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a private field declared two classes above the ad's runtime class, then calls a
        // method on the value it holds; feedAd must already be loaded, and any missing field or
        // method or a wrong return type reaches the caller as a Throwable.
        Field field = feedAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object adInfo = field.get(feedAd);
        Method infoMethod = adInfo.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) infoMethod.invoke(adInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check lets destroy run before any load or a second time, and clearing the field
        // keeps later calls away from the destroyed ad.
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }

    @Override
    protected String getBiddingToken() {
        // Built from the same slot as the load request.
        return TTAdSdk.getAdManager().getBiddingToken(buildFeedAdSlot(), false, 5);
    }
}
