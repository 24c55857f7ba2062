/*
 * Loads one native ad through the GDT NativeUnifiedAD API and wraps it in QqNativeAdData for
 * rendering. The request uses the application context, so unlike the full-screen loaders it needs
 * no activity. The first returned ad becomes gdtNativeAd, and its wrapper becomes nativeAdData.
 * doShow renders the wrapper, while the win and loss notifications, resume and destroy act on the
 * raw SDK object.
 */
package com.obraren.sceneadsdk.adloader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class GdtNativeAdLoader extends GdtBaseAdLoader {

    /**
     * The raw SDK ad. It stays null until onADLoaded receives a non-empty list.
     */
    private NativeUnifiedADData gdtNativeAd;


    public GdtNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem code, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, code, adListener, adWorkerParams, sceneAdId);
    }

    // Walks the SDK's internal fields by reflection down to the advertiser info JSON
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // This chain starts at the runtime class itself and has three steps. The last step reads
        // from the superclass of the second object.
        Object field1 = ReflectHelper.getField(gdtNativeAd, gdtNativeAd.getClass(),
                StringDecoder.decode(""));
        Object field2 = ReflectHelper.getField(field1, field1.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectHelper.getField(field2, field2.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // Before rendering, the wrapper's listener is replaced with an adapter around the
            // shared adListener, given null as its second argument. Its onAdShowed override only
            // calls the adapter's own version. renderNativeInteraction runs even when nativeAdData
            // is null.
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        renderNativeInteraction(activity);
    }

    @Override
    protected void sendWinNotification() {
        if (gdtNativeAd != null) {
            // The price sent on a win is lossAdLoaderEcpmFen, not this ad's own eCPM.
            gdtNativeAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotification(String winAdnId, int winEcpm) {
        if (gdtNativeAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                    + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + winAdnId
                    + StringDecoder.decode("") + winEcpm);
            // The arguments match the other loaders: the winning price, a fixed 1 and the winning
            // network's id.
            gdtNativeAd.sendLossNotification(winEcpm, 1, winAdnId);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        NativeADUnifiedListener nativeADListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list only passes control to loadNext. Unlike onNoAD, it records
                // no failure stat and sends no loss report.
                if (list != null && !list.isEmpty()) {
                    gdtNativeAd = list.get(0);
                    updateEcpmPrice(gdtNativeAd.getECPM(), gdtNativeAd.getECPMLevel());

                    // 0 keeps the SDK's default; 1 mutes, any other value plays with sound
                    VideoOption videoOption = null;
                    if (mutedConfig != 0) {
                        boolean muted = mutedConfig == 1;
                        videoOption = new VideoOption.Builder()
                                .setAutoPlayMuted(muted)
                                .setDetailPageMuted(muted)
                                .build();
                    }
                    // With mutedConfig 0, videoOption is still null here and is passed to the
                    // wrapper as null. The wrapper also gets the shared adListener, the source
                    // type and the position id.
                    nativeAdData = new QqNativeAdData(gdtNativeAd, videoOption, sceneAdId, getSource().getSourceType(), positionId, adListener);
                    loadSucceed = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Sends the same empty-winner loss report as the full-screen loaders, before
                // logging and falling back.
                notifyLossServer("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode()
                        + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                String info = adError.getErrorCode()
                        + StringDecoder.decode("") + adError.getErrorMsg();
                loadFailStat(info);
            }
        };
        NativeUnifiedAD nativeAd;
        if (TextUtils.isEmpty(s2sToken)) {
            nativeAd = new NativeUnifiedAD(application, positionId, nativeADListener);
        } else {
            nativeAd = new NativeUnifiedAD(application, positionId, nativeADListener, s2sToken);
        }

        // Requests exactly one ad, which matches onADLoaded reading only the first element.
        nativeAd.loadData(1);
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a loader that is destroyed before any ad arrived.
        if (gdtNativeAd != null) {
            gdtNativeAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is passed on to the SDK ad only after the base class has handled it, and only
        // once an ad exists.
        if (gdtNativeAd != null) {
            gdtNativeAd.resume();
        }
    }
}
