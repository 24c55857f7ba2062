/*
 * Loads one draw feed express ad sized to the banner container, or to the app screen when the
 * container has no size yet, and adds the SDK's own view to that container when shown.
 * loadAfterInitNormalOrS2S keeps the first returned ad, enables the interrupt-video option, wires
 * listeners that forward to adListener and starts rendering. onRenderSuccess is the only place
 * onAdLoaded is reported. doShow reads the view from the stored ad each time rather than caching
 * it, and failures log, record a stat and continue through loadNext.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class ExpressDrawFeedAd extends CsjBiddingAdLoader {

    /**
     * Set when a load returns and cleared in destroy; doShow and getAdvertisersInformation both
     * read it.
     */
    TTNativeExpressAd expressAd;

    public ExpressDrawFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem,
                             IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, adListener, params, sceneAdId);
    }

    private AdSlot buildFeedSlot() {

        // 默认取屏幕尺寸，容器有尺寸时改用容器尺寸
        int width = ScreenUtils.getAppScreenWidth();
        int height = ScreenUtils.getAppScreenHeight();
        // The container size replaces the screen size only when both width and height are
        // positive; a container not yet laid out reports 0 and the screen size stays.
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            int containerWidth = bannerContainer.getWidth();
            int containerHeight = bannerContainer.getHeight();
            if (containerWidth > 0 && containerHeight > 0) {
                width = containerWidth;
                height = containerHeight;
            }
        }
        // The express view size is passed in dp while the image size stays in raw pixels: a
        // 1080x1920 px container becomes 360x640 dp at a density of 3, and the image size stays
        // 1080x1920.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(PxUtils.px2dip(width), PxUtils.px2dip(height))
                .setImageAcceptedSize(width, height)
                .setOrientation(1);
        if (!TextUtils.isEmpty(bidPrice)) {
            builder.withBid(bidPrice);
        }
        configureAdSlot(builder);
        return builder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // The field is looked up two levels up the ad's class hierarchy; with no null check,
        // calling this before a load throws a NullPointerException, which is passed on through
        // throws Throwable.
        Field field = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object object = field.get(expressAd);
        return (JSONObject) object.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(object);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing happens without a loaded ad or a container; the parent check keeps the view from
        // being added twice, and without a wrapper it takes the container's default layout params.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null && params != null && params.getBannerContainer() != null) {
            params.getBannerContainer().addView(expressAd.getExpressAdView());
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot slot = buildFeedSlot();
        TTAdNative adNative = createTTAdNative();
        adNative.loadExpressDrawFeedAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                loadFailStat(code + StringDecoder.decode("") + msg);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // No ads counts as no fill and moves on without a failure stat.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    return;
                }

                expressAd = ads.get(0);
                recordRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setCanInterruptVideoPlay(true);
                expressAd.setDownloadListener(new AppDownloadInstallListener(ExpressDrawFeedAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                        // Here loadNext runs before the failure stat is recorded, and onAdLoaded
                        // is never sent for this ad.
                        loadNext();
                        loadFailStat(code + StringDecoder.decode("") + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The reported width and height are not used; doShow takes the view
                        // straight from expressAd.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
                expressAd.render();
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // The token uses the same slot a real load builds, with the fixed type argument 9.
        return TTAdSdk.getAdManager().getBiddingToken(buildFeedSlot(), true, 9);
    }
}
