/*
 * Loads one full-screen video ad from KsAdSDK and plays it in portrait when shown.
 * loadAfterInitNormalOrS2S hands loadAd to runWhenSdkReady. A successful load stores the first ad
 * and reports onAdLoaded, while failures go to loadNext and loadFailStat. doShow attaches a fresh
 * interaction listener each time and then starts playback. That listener maps play start to
 * onAdShowed, play end to onVideoFinish, skip to onSkippedVideo, and page dismissal to
 * onRewardFinish followed by onAdClosed.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class FullScreenVideoAdLoader extends KuaishouAdLoader{

    /**
     * First ad from the latest successful load; null until then, and doShow does nothing while it
     * is null.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public FullScreenVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    private void loadAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(createSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                //加载失败，进行下一级的广告加载
                loadNext();
                //加载广告失败统计
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // A null list, an empty list or a null first entry all count as a failed load.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    //加载失败，进行下一级的广告加载
                    loadNext();
                    //加载广告失败统计
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                // Unlike the draw and feed loaders, no interaction listener is attached at load
                // time; it is set in doShow.
                fullScreenVideoAd = list.get(0);
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing needs a loaded ad that isAdEnable still reports as usable, plus a non-null
        // activity; otherwise the call returns without any callback.
        if(fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {

            // showLandscape(false) plays the video in portrait orientation.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();

            // A new listener is set on every show, before showFullScreenVideoAd, so the callbacks
            // of that playback reach adListener.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if(adListener != null){
                        adListener.onAdClicked();
                    }

                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if(adListener != null) {
                        // onRewardFinish is called before onAdClosed, so listeners see the reward
                        // before the close.
                        adListener.onRewardFinish(); // 页面关闭时发放奖励
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if(adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if(adListener != null){
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Playback errors are only logged with their code and extra value; adListener
                    // is not told.
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                }

                @Override
                public void onVideoPlayStart() {
                    // Play start, not load or page open, is the event passed on as onAdShowed.
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if(adListener != null) {
                        adListener.onAdShowed();
                    }
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity, config);
        }
    }

    @Override
    protected boolean isVideo() {
        // Marks this loader as a video ad type for the base loader.
        return true;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Returns the raw value of a private field of the SDK ad object, read by reflection; a
        // missing field is thrown to the caller.
        Field adInfo = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfo.setAccessible(true);
        return adInfo.get(fullScreenVideoAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // loadAd runs only from inside the runWhenSdkReady callback.
        runWhenSdkReady(() -> {
            loadAd();
        });
    }
}
