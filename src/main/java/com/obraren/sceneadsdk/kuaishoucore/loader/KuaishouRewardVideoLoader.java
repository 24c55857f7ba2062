/*
 * Loads and shows Kuaishou reward video ads. loadAfterInitNormalOrS2S checks the SDK through
 * runWhenSdkReady, then requests an ad with the scene from createSceneBuilder, which carries any
 * bid response. The first returned ad is kept in rewardVideoAd and onAdLoaded is fired; no ECPM is
 * read from the ad here. doShow attaches a listener that forwards playback, click, skip and
 * reward-verify events to adListener, then shows the ad in portrait with the mute setting.
 * getAdvertisersInformation reads a private field by reflection for the base class's statistics.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手激励视频加载器
 */
public class KuaishouRewardVideoLoader extends KuaishouAdLoader {

    /**
     * Set only by a successful load; doShow and getAdvertisersInformation both depend on it being
     * non-null.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KuaishouRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                                     IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    private void loadRewardVideo() {

        // The load manager is non-null here because runWhenSdkReady checked it before calling.
        KsAdSDK.getLoadManager()
                .loadRewardVideoAd(createSceneBuilder().build(), new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("")
                                + i + StringDecoder.decode("") + s);
                        // A load error moves the waterfall to the next source and records code
                        // plus message.
                        loadNext();
                        loadFailStat(i + StringDecoder.decode("") + s);
                    }

                    // Left empty; results are handled in onRewardVideoAdLoad.
                    @Override
                    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

                    }

                    @Override
                    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                        // A null, empty, or null-headed list counts as a load failure.
                        if (list == null || list.size() <= 0 || list.get(0) == null) {
                            loadNext();
                            loadFailStat(StringDecoder.decode(""));
                            return;
                        }
                        // Unlike the full-screen loader, no ECPM is read from the ad, so the
                        // source price is left unchanged.
                        rewardVideoAd = list.get(0);

                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
    }

    @Override
    protected boolean isVideo() {
        // Marks this loader as a video format for the base class.
        return true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        runWhenSdkReady(this::loadRewardVideo);
    }

    @Override
    protected void doShow(Activity currentActivity) {
        // An unloaded or unavailable ad returns silently, without a show-failure callback.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable()) {
            return;
        }

        if (currentActivity == null) {
            return;
        }

        // The listener is installed before showRewardVideoAd and maps each SDK event to an
        // adListener call.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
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
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                // Unlike the full-screen loader, a playback error records a show-failure stat and
                // tells the listener the show failed.
                showFailStat(i + StringDecoder.decode("") + i1);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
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
            public void onVideoSkipToEnd(long l) {
                // Skipping to the end is reported as a skip; the long argument is not used.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify() {
                // Reward verification is forwarded as onStimulateSuccess, which is how the caller
                // learns the reward was earned.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onExtraRewardVerify(@KsExtraRewardType int i) {
                // 快手特有，这里不做处理
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {
                // 快手特有，这里不做处理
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
        rewardVideoAd.showRewardVideoAd(currentActivity, playConfig);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Always true, so ECPM support does not depend on bidding mode.
        return true;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Throws NoSuchFieldException, or NullPointerException when nothing is loaded;
        // setAdvertisersEvent catches both.
        Field adInfoField = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        return adInfoField.get(rewardVideoAd);
    }
}
