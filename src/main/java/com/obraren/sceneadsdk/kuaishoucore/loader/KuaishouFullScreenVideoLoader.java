/*
 * Loads and shows Kuaishou full-screen video ads. loadAfterInitNormalOrS2S checks the SDK through
 * runWhenSdkReady, then requests an ad with the scene from createSceneBuilder, which holds any bid
 * response. The first returned ad is kept in fullScreenVideoAd and its ECPM, if positive, is set
 * as the source price. doShow attaches a listener that forwards playback events to adListener and
 * shows the ad in portrait. getAdvertisersInformation reads a private field by reflection for the
 * base class's statistics, and the source type is reported as REWARD_VIDEO.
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
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频加载器
 */
public class KuaishouFullScreenVideoLoader extends KuaishouAdLoader {

    /**
     * Set only by a successful load; doShow needs it, and getAdvertisersInformation throws if it
     * is null, which setAdvertisersEvent catches.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public KuaishouFullScreenVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                                         IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // Both the normal and S2S paths load the same way; in S2S the scene carries
        // bidResponseJson.
        runWhenSdkReady(this::loadFullScreenVideo);
    }

    private void loadFullScreenVideo() {
        // getLoadManager is non-null here because runWhenSdkReady checked it just before calling.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(createSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("")
                        + i + StringDecoder.decode("") + s);
                // A load error moves the waterfall to the next source and records code plus
                // message.
                loadNext();
                loadFailStat(i + StringDecoder.decode("") + s);
            }

            // Left empty; results are handled in onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // A null, empty, or null-headed list counts as a load failure.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                fullScreenVideoAd = list.get(0);
                // The SDK ECPM is divided by 100, so 250 gives 2.5; zero or negative values leave
                // the current price unchanged.
                if (fullScreenVideoAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice(fullScreenVideoAd.getECPM()/100d);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity currentActivity) {
        // An unloaded or unavailable ad returns silently, with no show-failure callback.
        if(fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable()) {
            return ;
        }

        if (currentActivity == null) {
            return;
        }

        // The listener is installed before showFullScreenVideoAd, mapping SDK events to adListener
        // calls.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Dismissal reports reward finish and then close, in that order.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                // Playback errors are only logged here; no show-failure stat or callback follows.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Playback start is what counts as the ad being shown.
                if (adListener != null) {
                    adListener.onAdShowed();
                }

            }

            @Override
            public void onSkippedVideo() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        });

        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        // 0 keeps the SDK default sound setting, 1 mutes, and any other non-zero value turns sound
        // on.
        if (mutedConfig != 0) {
            // mutedConfig 为 1 时静音
            playConfig.setVideoSoundEnable(mutedConfig != 1);
        }
        fullScreenVideoAd.showFullScreenVideoAd(currentActivity, playConfig);
    }


    @Override
    public boolean isSupportCalculateECPM() {
        // Always true, whatever the bidding mode.
        return true;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // A missing field throws NoSuchFieldException, which setAdvertisersEvent catches and logs.
        Field adInfoField = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        return adInfoField.get(fullScreenVideoAd);
    }
    
    @Override
    protected AdSourceType getAdSourceType() {
        // Reports REWARD_VIDEO as the source type.
        return AdSourceType.REWARD_VIDEO;
    }
}
