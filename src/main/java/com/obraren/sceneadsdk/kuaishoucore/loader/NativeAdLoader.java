/*
 * Loads one native ad from KsAdSDK and wraps it in a KuaishouNativeAdData together with
 * adListener, leaving layout to renderNativeView. loadAfterInitNormalOrS2S hands loadAd to
 * runWhenSdkReady. Failures go to loadNext and loadFailStat, and a success sets nativeAd and
 * nativeAdData before onAdLoaded. doShow only calls renderNativeView.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.KuaishouNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class NativeAdLoader extends KuaishouAdLoader{

    /**
     * First ad from the latest successful load; null until then.
     */
    private KsNativeAd nativeAd;

    public NativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }


    private void loadAd() {
        KsAdSDK.getLoadManager().loadNativeAd(createSceneBuilder().build(), new KsLoadManager.NativeAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // Unlike the other loaders, this log line carries neither the error code
                        // nor the message; only the failure stat gets them.
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        //加载失败，进行下一级的广告加载
                        loadNext();
                        //加载广告失败统计
                        loadFailStat(code + StringDecoder.decode("") + msg);
                    }

                    @Override
                    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                        // A null list, an empty list or a null first entry all count as a failed
                        // load.
                        if (list == null || list.isEmpty() || list.get(0) == null) {
                            //加载失败，进行下一级的广告加载
                            loadNext();
                            //加载广告失败统计
                            loadFailStat(StringDecoder.decode(""));
                            return;
                        }
                        nativeAd = list.get(0);
                        // nativeAdData is assigned before onAdLoaded, so it is already set when
                        // the listener hears the ad is ready.
                        nativeAdData = new KuaishouNativeAdData(nativeAd, adListener);
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                }
        );
    }

    @Override
    protected void doShow(Activity activity) {
        // The activity argument is not used; display goes through renderNativeView.
        renderNativeView();
    }


    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Returns the raw value of a private field of the SDK ad object, read by reflection; a
        // missing field is thrown to the caller.
        Field field = nativeAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        return field.get(nativeAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Reports that an eCPM can be computed for this ad type.
        return true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {

        runWhenSdkReady(() -> {
            loadAd();
        });
    }
}
