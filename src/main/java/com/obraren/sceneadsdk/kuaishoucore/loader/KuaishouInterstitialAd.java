/*
 * Loads and shows a Kuaishou interstitial ad through KsAdSDK. loadAfterInitNormalOrS2S defers
 * loadAd until runWhenSdkReady lets it run. A successful load keeps the first returned ad,
 * attaches a listener that forwards click, close, show and skip events to adListener, and then
 * reports onAdLoaded; errors and empty results call loadNext and loadFailStat instead. doShow must
 * come after a successful load, since it does nothing while interstitialAd is null, and
 * getAdvertisersInformation reads the loaded ad's template by reflection.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KuaishouInterstitialAd extends KuaishouAdLoader {

    /**
     * Set only by a successful load; doShow and getAdvertisersInformation both read it.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Kept so doShow can reattach the same listener before showing.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    public KuaishouInterstitialAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    private void loadAd() {
        KsScene scene = createSceneBuilder()
                .build();

        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // loadNext is called before the failure is recorded, with code and message joined
                // into one string.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + list);
                // A null or empty list is handled as a failure, the same way as onError.
                if (list == null || list.size() == 0) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is kept; any others in the list are dropped.
                interstitialAd = list.get(0);
                // Callbacks without a matching adListener method (page dismiss, play start, play
                // end and play error) only log.
                interactionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayError(int i, int i1) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }
                };

                // The listener is attached before onAdLoaded fires, so a show triggered from that
                // callback already reports its events.
                interstitialAd.setAdInteractionListener(interactionListener);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRequestResult(int i) {
                // Only logged; load success and failure are handled by the two callbacks above.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + i);
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Silently skips when no ad has loaded or no activity is given.
        if (interstitialAd == null || activity == null) {
            return;
        }

        KsVideoPlayConfig videoConfig = new KsVideoPlayConfig.Builder().build();

        // Reattached on every show, so events keep routing through interactionListener.
        interstitialAd.setAdInteractionListener(interactionListener);

        // mutedConfig 0 keeps the SDK's default sound; 1 turns sound off; any other non-zero value
        // turns it on.
        if (mutedConfig != 0) {
            videoConfig.setVideoSoundEnable(!(mutedConfig == 1));
        }

        interstitialAd.showInterstitialAd(activity, videoConfig);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a private field, named by the decoded string, from the SDK ad object; with no
        // loaded ad, interstitialAd is null and getClass throws, which the throws clause passes on
        // to the caller.
        Field field = interstitialAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(interstitialAd);

        // Returns the first ad info of a non-empty template, otherwise null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }

        return null;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // Loading waits for SDK readiness instead of starting at once.
        runWhenSdkReady(() -> loadAd());
    }
}
