/*
 * Requests a draw ad from KsAdSDK, keeps the first result, and later attaches its view to the
 * caller's banner container. loadAfterInitNormalOrS2S starts the work by handing loadDrawAd to
 * runWhenSdkReady. The load callbacks then take one of two paths: they fall through to loadNext
 * and loadFailStat, or they store the ad and its interaction listener and report onAdLoaded.
 * doShow reads the drawAd and interactionListener fields set there, so it does nothing until a
 * load has succeeded. SDK clicks and impressions are forwarded to adListener, while video playback
 * events are only logged.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Holds at most one loaded KsDrawAd at a time; a later successful load replaces both drawAd and
 * interactionListener.
 */
public class DrawAdLoader extends KuaishouAdLoader{

    /**
     * First ad from the latest successful load; null until then, which doShow treats as nothing to
     * show.
     */
    private KsDrawAd drawAd;
    /**
     * Kept in a field so doShow can set the same listener again just before the view is added.
     */
    private KsDrawAd.AdInteractionListener interactionListener;

    public DrawAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * The scene comes straight from createSceneBuilder with no extra settings, unlike the feed
     * loader, which sets an ad count and width.
     */
    private void loadDrawAd() {
        KsAdSDK.getLoadManager().loadDrawAd(createSceneBuilder().build(),
                new KsLoadManager.DrawAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // The log line and the failure text both carry the SDK error code and
                        // message, joined by a decoded separator.
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                        //加载失败，进行下一级的广告加载
                        loadNext();
                        //加载广告失败统计
                        loadFailStat(code + StringDecoder.decode("") + msg);
                    }

                    @Override
                    public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                        // A null list, an empty list and a null first entry are all handled as a
                        // failed load, in the same way as onError.
                        if (list == null || list.size() <= 0 || list.get(0) == null) {
                            //加载失败，进行下一级的广告加载
                            loadNext();
                            //加载广告失败统计
                            loadFailStat(StringDecoder.decode(""));
                            return;
                        }
                        // Only the first ad is used; any further entries in the list are dropped.
                        drawAd = list.get(0);
                        // Maps SDK clicks to onAdClicked and impressions to onAdShowed; the five
                        // video callbacks only log and reach no listener.
                        interactionListener = new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClicked();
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
                            public void onVideoPlayStart() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayPause() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayError() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayResume() {
                                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            }
                        };
                        // The listener is set here and again in doShow, so it is in place both
                        // before onAdLoaded fires and before the view is attached.
                        drawAd.setAdInteractionListener(interactionListener);
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
    }
    @Override
    protected void doShow(Activity activity) {
        // The guards run in order: no ad or activity, view already attached, no params, then no
        // container. Each one returns silently without telling adListener.
        if (drawAd == null || activity == null) {
            return;
        }
        // If the draw view already has a parent, adding it again would make ViewGroup.addView
        // throw IllegalStateException, so a repeated show is ignored.
        if (drawAd.getDrawView(activity).getParent() != null) {
            return;
        }
        if (params == null) {
            return;
        }
        if (params.getBannerContainer() != null) {
            drawAd.setAdInteractionListener(interactionListener);
            params.getBannerContainer().addView(drawAd.getDrawView(activity));
        }
    }

    /**
     * Reads a private field of the SDK ad object by reflection, casts it to AdTemplate and returns
     * its first adInfoList entry. It returns null when the template is null or the list is empty.
     * A missing field or a wrong type is thrown to the caller.
     */
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        Field field = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(drawAd);
        if (adTemplate == null || adTemplate.adInfoList.size() <= 0) {
            return null;
        }
        return adTemplate.adInfoList.get(0);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Reports that an eCPM can be computed for this ad type.
        return true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The load request is issued only from inside the runWhenSdkReady callback, not directly
        // here.
        runWhenSdkReady(() -> {
            loadDrawAd();
        });
    }
}
