/*
 * Loads one template interstitial whose requested height follows the configured ad style, renders
 * it, and shows it as an SDK-managed popup over the given activity. The constructor reads adStyle
 * from the config item, and buildInteractionAdSlot turns it into a size 350 dp wide.
 * loadAfterInitNormalOrS2S stores the first ad and a listener that forwards dismiss, click and
 * show to adListener, then renders. A successful render reports onAdLoaded, and doShow binds the
 * listeners again before calling showInteractionExpressAd.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲模板插屏广告
 */
public class ExpressInteractionAd extends CsjBiddingAdLoader {

    private TTNativeExpressAd expressAd;
    /**
     * Kept in a field so doShow can attach the same forwarding listener again before showing.
     */
    private TTNativeExpressAd.AdInteractionListener expressListener;

    /**
     * Read once from the config item in the constructor; only the values 52, 53 and 54 change the
     * computed height.
     */
    private int adStyle;

    public ExpressInteractionAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem,
                                IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, adListener, params, sceneAdId);
        adStyle = configItem.getAdStyle();
    }

    /**
     * 模板插屏广告尺寸： 竖版 2:3(大图/组图)，横版 3:2（大图/组图）,方形1:1
     */
    private int calcExpressHeight(int width) {
        int height = 0;
        // Integer division runs before the multiply: for width 350, style 52 gives 350, style 53
        // gives 350/2*3 = 525, style 54 gives 350/3*2 = 116*2 = 232, and any other style leaves
        // the height at 0.
        if (adStyle == 52) {
            height = width;
        } else if (adStyle == 53) {
            height = width / 2 * 3;
        } else if (adStyle == 54) {
            height = width / 3 * 2;
        }
        return height;
    }

    /**
     * 构建广告代码位
     */
    private AdSlot buildInteractionAdSlot() {
        // The width is fixed at 350 dp whatever the screen size, and the height comes from
        // calcExpressHeight for that width.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, calcExpressHeight(350))
                .setImageAcceptedSize(640, 320);
        if (!TextUtils.isEmpty(bidPrice)) {
            builder.withBid(bidPrice);
        }
        configureAdSlot(builder);
        return builder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // There is no null check, so calling this before a load throws; the error passes to the
        // caller through throws Throwable.
        Field field = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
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
        // Showing needs both a loaded ad and an activity; otherwise nothing happens and no
        // callback fires.
        if (expressAd != null && activity != null) {
            expressAd.setDownloadListener(new AppDownloadInstallListener(ExpressInteractionAd.this));
            expressAd.setExpressInteractionListener(expressListener);
            expressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot slot = buildInteractionAdSlot();
        TTAdNative adNative = createTTAdNative();
        adNative.loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                loadFailStat(code + StringDecoder.decode("") + msg);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is treated as no fill and moves on without a failure stat.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    return;
                }
                expressAd = ads.get(0);
                recordRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AppDownloadInstallListener(ExpressInteractionAd.this));
                expressListener = new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    // A render failure logs and moves to the next source, but this path records no
                    // failure stat, and onAdLoaded is never sent.
                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // onAdLoaded waits for a successful render, so a show that follows it has
                        // a rendered ad to display.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };
                expressAd.setExpressInteractionListener(expressListener);
                expressAd.render();
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // The token uses the same slot a real load builds, with the fixed type argument 2.
        return TTAdSdk.getAdManager().getBiddingToken(buildInteractionAdSlot(), true, 2);
    }
}
