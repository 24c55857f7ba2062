/*
 * Loads a reward video through the GDT UnifiedInterstitialAD full-screen API, the same SDK class
 * the interstitial loader uses, and reports to the shared IAdListener. The load path needs an
 * activity. It builds the SDK object into gdtRewardVideoAd, applies the muted setting, and then
 * starts loading. Its callbacks record eCPM and mark success when an ad arrives, and they fall
 * back to loadNext on failure. Closing the ad is the point at which onRewardFinish is sent.
 * getAdSourceType returns REWARD_VIDEO, which sets this loader apart from the interstitial loader
 * that shares the SDK class.
 */
package com.obraren.sceneadsdk.adloader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class GdtRewardVideoAdLoader extends GdtBaseAdLoader {

    /**
     * The single SDK ad object. It stays null until a load runs with an activity, and each such
     * load replaces it.
     */
    private UnifiedInterstitialAD gdtRewardVideoAd;

    public GdtRewardVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem code, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, code, adListener, adWorkerParams, sceneAdId);
    }

    // Walks the SDK's internal fields by reflection down to the advertiser info JSON
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Same reflective path as the interstitial loader: two superclasses up for the first
        // field, then one step per object, with the last read from the fourth object's superclass.
        Object field1 = ReflectHelper.getField(gdtRewardVideoAd, gdtRewardVideoAd.getClass().getSuperclass().getSuperclass(),
                StringDecoder.decode(""));
        Object field2 = ReflectHelper.getField(field1, field1.getClass(), StringDecoder.decode(""));
        Object field3 = ReflectHelper.getField(field2, field2.getClass(), StringDecoder.decode(""));
        Object field4 = ReflectHelper.getField(field3, field3.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectHelper.getField(field4, field4.getClass().getSuperclass(),
                StringDecoder.decode(""));
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK object is released if a load created one.
        super.destroy();

        if (gdtRewardVideoAd != null) {
            gdtRewardVideoAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // With no SDK object the call does nothing, and no callback fires.
        if (gdtRewardVideoAd != null) {
            gdtRewardVideoAd.showFullScreenAD(activity);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void sendWinNotification() {
        if (gdtRewardVideoAd != null) {
            // The price sent on a win is lossAdLoaderEcpmFen from the base class.
            gdtRewardVideoAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // This return value is the only type difference from the interstitial loader, which uses
        // the same SDK class.
        return AdSourceType.REWARD_VIDEO;
    }


    @Override
    protected void sendLossNotification(String winAdnId, int winEcpm) {
        if (gdtRewardVideoAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                    + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + winAdnId
                    + StringDecoder.decode("") + winEcpm);
            // The SDK receives the winning price, a fixed 1 and the winning network's id. The log
            // line records the same values with the source type and position.
            gdtRewardVideoAd.sendLossNotification(winEcpm, 1, winAdnId);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {

        // The SDK object cannot be built without an activity. The loader falls back to the next
        // source, records the failure, shows a toast in debug mode, and returns.
        if (activity == null) {
            String errMsg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, errMsg);
            loadNext();
            loadFailStat(errMsg);
            if (AdCoreConfig.getInstance().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + errMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringDecoder.decode(""));
                // The price is recorded before loadSucceed is set and before onAdLoaded is
                // reported.
                updateEcpmPrice(gdtRewardVideoAd.getECPM(), gdtRewardVideoAd.getECPMLevel());
                loadSucceed = true;
                if (GdtRewardVideoAdLoader.this.adListener != null) {
                    GdtRewardVideoAdLoader.this.adListener.onAdLoaded();
                }

                // Only onVideoComplete forwards to adListener, as onVideoFinish; the other media
                // callbacks only log.
                gdtRewardVideoAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                        if (GdtRewardVideoAdLoader.this.adListener != null) {
                            GdtRewardVideoAdLoader.this.adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // adError may be null; in that case only the prefix is logged.
                        LogUtils.logi(null, StringDecoder.decode("") + (adError != null
                                ? StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode()
                                : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logi(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (GdtRewardVideoAdLoader.this.adListener != null) {
                    GdtRewardVideoAdLoader.this.adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (GdtRewardVideoAdLoader.this.adListener != null) {
                    GdtRewardVideoAdLoader.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (GdtRewardVideoAdLoader.this.adListener != null) {
                    // onRewardFinish fires on every close, before onAdClosed, whether or not
                    // onVideoComplete came first.
                    GdtRewardVideoAdLoader.this.adListener.onRewardFinish();
                    GdtRewardVideoAdLoader.this.adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Reports a loss with no winner, a price of 0 and a third argument of 3, then
                // falls back and records the error code and message.
                notifyLossServer("", 0, 3);
                LogUtils.logi(null, StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                String info = adError.getErrorCode()  + StringDecoder.decode("") + adError.getErrorMsg();
                loadFailStat(info);
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }
        };

        // A null or empty s2sToken selects the plain constructor. Otherwise the token goes to the
        // five-argument constructor with a null fourth argument.
        if (TextUtils.isEmpty(s2sToken)) {
            gdtRewardVideoAd = new UnifiedInterstitialAD(activity, positionId, adListener);
        } else {
            gdtRewardVideoAd = new UnifiedInterstitialAD(activity, positionId, adListener, null, s2sToken);
        }

        // This must run after the field is assigned, because it does nothing while
        // gdtRewardVideoAd is null. It must also run before loadFullScreenAD, so the video option
        // is set before loading starts.
        applyMutedConfig();

        gdtRewardVideoAd.loadFullScreenAD();

    }

    /**
     * Turns mutedConfig into a VideoOption that gives autoplay and the detail page the same muted
     * flag, and sets it on the current SDK object. For example, 1 mutes both and 2 unmutes both.
     * It does nothing while no SDK object exists.
     */
    private void applyMutedConfig() {
        if (gdtRewardVideoAd != null) {
            // 0 keeps the SDK's default; 1 mutes, any other value plays with sound
            if (mutedConfig != 0) {
                boolean muted = mutedConfig == 1;
                VideoOption videoOption = new VideoOption.Builder()
                        .setAutoPlayMuted(muted)
                        .setDetailPageMuted(muted)
                        .build();
                gdtRewardVideoAd.setVideoOption(videoOption);
            }
        }
    }
}
