/*
 * Loads one native ad for the app to draw itself. On load, the first ad is wrapped in CsjNativeAd
 * and stored in the parent's nativeAdData, and onAdLoaded is reported right away because there is
 * no render step. doShow hands off to the parent's renderNativeView. A null or empty result and an
 * SDK error both go to loadNext and are counted as load failures. destroy releases the SDK ad
 * before the parent cleans up.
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
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲原生广告
 */
public class TtNativeAdWorker extends TtAdWorker {

    /**
     * Set by a successful load and released in destroy.
     */
    private TTNativeAd nativeAd;

    public TtNativeAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, item, adListener, params, sceneAdId);
    }

    /**
     * Throws NullPointerException if called before nativeAd is loaded, and NoSuchFieldException if
     * the runtime class's direct superclass does not declare the field.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射读取SDK内部广告对象上的信息（字段声明在父类中）
        Field innerAdField = this.nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        innerAdField.setAccessible(true);
        Object innerAd = innerAdField.get(this.nativeAd);
        return (JSONObject) innerAd.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[0]).invoke(innerAd);
    }

    @Override
    public void destroy() {
        // The SDK ad is released before the parent's destroy runs, while the field still holds it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    /**
     * 创建广告参数
     */
    private AdSlot buildNativeAdSlot() {

        // Requests one native ad, with the accepted image size fixed at 600 by 257.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);
        // A bid is added only for a non-null, non-empty price.
        if (!TextUtils.isEmpty(bidPrice)) {
            adSlotBuilder.withBid(bidPrice);
        }
        configureAdSlot(adSlotBuilder);
        return adSlotBuilder.build();
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing here checks that an ad has loaded; showing relies wholly on the parent's
        // renderNativeView and nativeAdData.
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        getTtAdNative().loadNativeAd(buildNativeAdSlot(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                loadNext();
                loadFailStat(errCode + StringDecoder.decode("") + errMsg);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Unlike an SDK error, an empty list has no code, so it is counted with a fixed
                // message.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                nativeAd = ads.get(0);
                saveMediaExtraInfo(nativeAd.getMediaExtraInfo());
                // The wrapper gets the listener and this worker so its own events can be reported
                // through them.
                nativeAdData = new CsjNativeAd(nativeAd, adListener, TtNativeAdWorker.this);
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // The same slot as a load, passed to the token call with false where the banner and video
        // workers pass true.
        return TTAdSdk.getAdManager().getBiddingToken(buildNativeAdSlot(), false, 1);
    }

}
