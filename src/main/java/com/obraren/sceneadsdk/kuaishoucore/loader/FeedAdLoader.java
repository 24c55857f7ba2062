/*
 * Requests a single config feed ad from KsAdSDK, sized to the banner container when its width is
 * known, and later adds the ad's view to that container. loadAfterInitNormalOrS2S builds the scene
 * first and then passes it to loadFeedAd through runWhenSdkReady. The load callback either falls
 * through to loadNext and loadFailStat, or it mutes the ad, stores it with its interaction
 * listener and reports onAdLoaded. doShow relies on those stored fields, so it does nothing before
 * a successful load.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class FeedAdLoader extends KuaishouAdLoader {

    /**
     * First ad from the latest successful load; null until then, which makes doShow return at
     * once.
     */
    private KsFeedAd feedAd;
    /**
     * Kept in a field so doShow can set it again before attaching the view.
     */
    private KsFeedAd.AdInteractionListener interactionListener;

    public FeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }
    /**
     * Takes the builder prepared by loadAfterInitNormalOrS2S, so the ad count and width are fixed
     * before the SDK is ready.
     */
    private void loadFeedAd(KsScene.Builder builder){
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(),
                new KsLoadManager.FeedAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.loge(AD_LOG_TAG,StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                        //加载失败，进行下一级的广告加载
                        loadNext();
                        //加载广告失败统计
                        loadFailStat(code + StringDecoder.decode("") + msg);
                    }

                    @Override
                    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                        LogUtils.loge(AD_LOG_TAG,StringDecoder.decode(""));
                        // A null list, an empty list or a null first entry all count as a failed
                        // load.
                        if (list == null || list.size() <= 0 || list.get(0) == null) {
                            //加载失败，进行下一级的广告加载
                            loadNext();
                            //加载广告失败统计
                            loadFailStat(StringDecoder.decode(""));
                            return;
                        }
                        feedAd = list.get(0);
                        // Video sound is turned off on every loaded feed ad before onAdLoaded is
                        // reported.
                        feedAd.setVideoSoundEnable(false);
                        // Clicks, impressions and the dislike button map to onAdClicked,
                        // onAdShowed and onAdClosed; the download-tips dialog callbacks do
                        // nothing.
                        interactionListener=new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                                if(adListener != null){
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                                if(adListener != null){
                                    adListener.onAdShowed();
                                }
                            }

                            @Override
                            public void onDislikeClicked() {
                                LogUtils.logi(AD_LOG_TAG,StringDecoder.decode(""));
                                if (adListener != null){
                                    adListener.onAdClosed();
                                }
                            }


                            @Override
                            public void onDownloadTipsDialogShow() {

                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {

                            }
                        };
                        feedAd.setAdInteractionListener(interactionListener);
                        if(adListener != null){
                            adListener.onAdLoaded();
                        }
                    }
                });
    }
    @Override
    protected void doShow(Activity activity) {
        if (feedAd == null || activity == null) {
            return;
        }
        // If the feed view already has a parent, adding it again would make ViewGroup.addView
        // throw IllegalStateException, so the call just returns.
        if (feedAd.getFeedView(activity).getParent() != null) {
            return;
        }
        if(params == null){
            return;
        }

        // With no container, nothing is shown and adListener hears nothing.
        if(params.getBannerContainer() != null){
            feedAd.setAdInteractionListener(interactionListener);
            params.getBannerContainer().addView(feedAd.getFeedView(activity));
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Returns the raw value of a private field of the SDK ad object, read by reflection.
        // Unlike the draw and splash loaders, the value is not unpacked into an ad info entry. A
        // missing field is thrown to the caller.
        Field field = feedAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        return field.get(feedAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        KsScene.Builder builder = createSceneBuilder();
        // Asks the SDK for exactly one ad; the load callback uses only the first anyway.
        builder.adNum(1);
        if (params != null && params.getBannerContainer() != null) {
            int width = params.getBannerContainer().getWidth();
            // A width of 0, as a container that has not been laid out reports, leaves the
            // builder's width unset. For example, a container 1080 pixels wide gives
            // builder.width(1080).
            if (width != 0) {
                builder.width(width);
            }
        }
        // The width is read here, before runWhenSdkReady, so a later layout change is not picked
        // up by this request.
        runWhenSdkReady(() -> {
            loadFeedAd(builder);
        });

    }
}
