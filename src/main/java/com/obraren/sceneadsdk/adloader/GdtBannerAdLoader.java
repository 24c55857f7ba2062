/*
 * Loads one GDT unified banner for a scene ad position and reports its lifecycle to the shared ad
 * listener. The inherited loadAfterInit picks bidding or plain mode and then calls
 * loadAfterInitNormalOrS2S here, which builds the UnifiedBannerView with or without the S2S token
 * and starts the load. SDK callbacks forward load, exposure, click and close to adListener; a
 * no-ad result hands off to the next loader once. doShow attaches the loaded view to the caller's
 * container. Bidding outcomes and advertiser details are read from that same view.
 */
package com.obraren.sceneadsdk.adloader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class GdtBannerAdLoader extends GdtBaseAdLoader {

    /**
     * Created only in loadAfterInitNormalOrS2S, so it stays null until a load starts; every method
     * that uses it checks for null first.
     */
    private UnifiedBannerView bannerView;//广告view
    /**
     * Set after the first onNoAD so that a repeated callback does not call loadNext, record the
     * failure or notify the server a second time.
     */
    private boolean noAdReported;

    public GdtBannerAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                             IAdListener adListener, AdWorkerParams params, String adId) {
        super(context, adSource, positionConfigItem, adListener, params, adId);
    }

    @Override
    public void destroy() {
        // Parent cleanup runs before the SDK view is destroyed; doShow registers this method so
        // removing the view from its container also destroys it.
        super.destroy();
        LogUtils.logi(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {

        // Nothing is shown when no load created a view or the caller supplied no banner container.
        if (bannerView != null && params != null && params.getBannerContainer() != null) {
            // Adding a view that already has a parent makes ViewGroup.addView throw
            // IllegalStateException, so repeated doShow calls attach and register the view only
            // once.
            if (bannerView.getParent() == null) {
                params.getBannerContainer().addView(bannerView);
                AdViewRemoveHandle.regAdView(params.getBannerContainer(), bannerView, this::destroy);
            }
        }
    }

    @Override
    protected void sendLossNotification(String winSource, int winSourceEcpm) {
        if (bannerView != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winSource + StringDecoder.decode("") + winSourceEcpm);
            // Passes the winner's eCPM and source to the SDK as the loss report for this banner.
            bannerView.sendLossNotification(winSourceEcpm, 1, winSource);
        }
    }

    @Override
    protected void sendWinNotification() {
        if (bannerView != null) {
            // Reports the inherited lossAdLoaderEcpmFen as this banner's win price.
            bannerView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The constructor could not find an Activity, and the banner view needs one. The load
        // fails at once: the next loader is started, the failure is recorded and, in debug builds,
        // a toast shows the scene ad id.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);

            if (AdCoreConfig.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode());

                if (!noAdReported) {
                    // notifyLossServer sends nothing unless S2S bidding is active, and then it
                    // reports reason code 3 with no winner or price.
                    notifyLossServer("", 0, 3);
                    loadNext();
                    loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                    noAdReported = true;
                }
            }

            @Override
            public void onADReceive() {
                // 优先获取ecpm 根据广告的SDK 获取的数据不一样
                updateEcpmPrice(bannerView.getECPM(), bannerView.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }
        };
        // The base clears s2sToken on every non-S2S path, so only a token taken from a bid
        // response selects the bidding constructor.
        if (TextUtils.isEmpty(s2sToken)) {
            //非竞价
            bannerView = new UnifiedBannerView(activity, positionId, unifiedBannerADListener);
        } else {
            //竞价
            bannerView = new UnifiedBannerView(activity, positionId, unifiedBannerADListener, null, s2sToken);
        }
        bannerView.setRefresh(0);

        bannerView.loadAD();
    }

    /**
     * Walks a chain of private SDK fields by reflection, each read from a given class or one of
     * its superclasses, down to a JSONObject holding advertiser details. A missing field, a null
     * link or a failed cast throws, and the caller setAdvertisersEvent catches every Throwable.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射逐层读取SDK内部字段
        Object proxyAdView = ReflectHelper.getField(bannerView, bannerView.getClass(), StringDecoder.decode(""));
        Object realAdView = ReflectHelper.getField(proxyAdView, proxyAdView.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object bannerAD = ReflectHelper.getField(realAdView, realAdView.getClass(), StringDecoder.decode(""));
        Object admi = ReflectHelper.getField(bannerAD, bannerAD.getClass(), StringDecoder.decode(""));
        Object adic = ReflectHelper.getField(admi, admi.getClass().getSuperclass(), StringDecoder.decode(""));
        Object adc = ReflectHelper.getField(adic, adic.getClass(), StringDecoder.decode(""));
        Object adxa = ReflectHelper.getField(adc, adc.getClass(), StringDecoder.decode(""));
        Object ada = ReflectHelper.getField(adxa, adxa.getClass(), StringDecoder.decode(""));
        Object content = ReflectHelper.getField(ada, ada.getClass(), StringDecoder.decode(""));

        return (JSONObject) content;
    }

    /**
     * Always true; the price itself comes from updateEcpmPrice when an ad is received.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
