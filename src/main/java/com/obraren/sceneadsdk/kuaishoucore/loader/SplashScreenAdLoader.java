/*
 * Loads a splash-screen ad from KsAdSDK and, on show, adds the SDK-built splash view to the banner
 * container. loadAfterInitNormalOrS2S hands loadSplashAd to runWhenSdkReady. The SDK returns a
 * single ad rather than a list; it is stored in splashAd before onAdLoaded, while a null ad or an
 * error goes to loadNext and loadFailStat. doShow checks splashAd, params and the container.
 * showSplashAd then builds the view with a listener that forwards show errors, clicks, show start,
 * show end and skip to adListener.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;

public class SplashScreenAdLoader extends KuaishouAdLoader{

    /**
     * Ad from the latest successful load; null until then, which makes doShow return at once.
     */
    private KsSplashScreenAd  splashAd;

    public SplashScreenAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    private void loadSplashAd() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(createSceneBuilder().build(),
                new KsLoadManager.SplashScreenAdListener() {

                    // The request result code is ignored; success and failure are decided only by
                    // the two callbacks below.
                    @Override
                    public void onRequestResult(int skAdRequestResultCode) {
                    }

                    @Override
                    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + splashScreenAd);
                        // The load callback hands over one ad, so a null ad is the only empty
                        // case, and it is handled like onError.
                        if (splashScreenAd == null) {
                            //加载失败，进行下一级的广告加载
                            loadNext();
                            //加载广告失败统计
                            loadFailStat(StringDecoder.decode(""));
                            return;
                        }
                        splashAd = splashScreenAd;
                        if(adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                        //加载失败，进行下一级的广告加载
                        loadNext();
                        //加载广告失败统计
                        loadFailStat(i + StringDecoder.decode("") + s);
                    }
                });
    }
    @Override
    protected void doShow(Activity activity) {
        // Each missing piece (ad, params, container) makes doShow return silently, with no
        // callback to adListener.
        if (splashAd == null) {
            return;
        }

        if (params == null) {
            return;
        }
        if (params.getBannerContainer() == null) {
            return;
        }

        showSplashAd(activity, params.getBannerContainer());

    }

    /**
     * The interaction listener is passed into getView, so a new one is created for each view
     * built.
     */
    private void showSplashAd(Activity activity, ViewGroup bannerContainerView) {
        View splashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int i, String s) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") +s);
                // A show error is recorded with showFailStat and reported as onAdShowFailed;
                // unlike a load failure, it does not call loadNext.
                showFailStat(i + StringDecoder.decode("") + s);
                if(adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if(adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowStart() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if(adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Both the normal end and a skip report onAdClosed, so adListener cannot tell them
                // apart.
                if(adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onSkippedAd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if(adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // The three download-tips dialog callbacks are left empty.
            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        });

        // If the SDK returns no view, nothing is added and adListener gets no callback.
        if (splashView != null) {
            bannerContainerView.addView(splashView);
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a private field of the splash ad by reflection, casts it to AdTemplate and returns
        // the first adInfoList entry. It returns null when the template is missing or the list is
        // empty. A missing field or a wrong type is thrown to the caller.
        Class<?> clazz = splashAd.getClass();
        Field field = clazz.getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(splashAd);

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
        // loadSplashAd runs only from inside the runWhenSdkReady callback.
        runWhenSdkReady(() -> {
            loadSplashAd();
        });
    }
}
