/*
 * Loads one draw feed video ad through the ad SDK, wraps it in CsjNativeAd, and renders it in a
 * video draw style when the caller supplied a container. loadAfterInitNormalOrS2S requests the ad,
 * and its callback stores the first returned ad in drawFeedAd and sets nativeAdData before
 * notifying onAdLoaded. doShow and getAdvertisersInformation use drawFeedAd, so they depend on a
 * load having succeeded first. Every failure path calls loadNext and records a failure statistic.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.VideoDrawStyle;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class DrawFeedAdLoader extends CsjBiddingAdLoader {
    private TTDrawFeedAd drawFeedAd;

    public DrawFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a field, named by a decoded string, declared two superclass levels above the ad's
        // runtime class, then invokes a decoded no-argument method on its value to get a
        // JSONObject; a missing field or method throws to the caller.
        Field field = drawFeedAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object mAdObject = field.get(drawFeedAd);
        Class<?> aClass = mAdObject.getClass();
        Method method = aClass.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(mAdObject);
    }

    @Override
    public void destroy() {
        if (this.drawFeedAd != null) {
            this.drawFeedAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        if (activity != null) {
            // The activity is handed to the ad only when one is given; rendering happens either
            // way.
            drawFeedAd.setActivityForDownloadApp(activity);
        }
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        TTAdNative adNative = createTTAdNative();

        // 调用加载广告的api
        adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // loadNext is called before the failure is recorded, so the next source is tried
                // whatever the error.
                loadNext();
                loadFailStat(i + StringDecoder.decode("") + s);
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> callbackList) {
                // A null or empty result list is treated like a load error.
                if (callbackList == null || callbackList.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad in the list is used; any others are ignored.
                drawFeedAd = callbackList.get(0);
                recordRequestIds(drawFeedAd.getMediaExtraInfo());
                // Lets the ad's video playback be interrupted.
                drawFeedAd.setCanInterruptVideoPlay(true);
                // 处理广告物料数据
                nativeAdData = new CsjNativeAd(drawFeedAd, adListener, DrawFeedAdLoader.this);
                // 回调广告加载成功事件
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }
        });

    }

    @Override
    protected String getBiddingToken() {
        // The bidding token is requested for the same slot that normal loading builds; false and 9
        // are passed as they stand.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 9);
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender iNativeAdRender) {
        // The parent wrapper runs first; an existing VideoDrawStyle is kept, and with no container
        // the parent's result is returned unchanged.
        iNativeAdRender = super.wrapperRender(iNativeAdRender);
        // 如果已经是DrawStyle，就返回
        if (iNativeAdRender instanceof VideoDrawStyle) {
            return iNativeAdRender;
        }
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (container == null) {
            return iNativeAdRender;
        }
        VideoDrawStyle videoDrawStyle = new VideoDrawStyle(application, container);
        // Button colors are applied only when set; a text color of 0 counts as unset.
        if (params.getDrawVideoBtnColors() != null) {
            videoDrawStyle.setBtnBackgroundColors(params.getDrawVideoBtnColors());
        }
        if (params.getDrawVideoBtnTextColor() != 0) {
            videoDrawStyle.setBtnTextColor(params.getDrawVideoBtnTextColor());
        }
        return videoDrawStyle;
    }
}
