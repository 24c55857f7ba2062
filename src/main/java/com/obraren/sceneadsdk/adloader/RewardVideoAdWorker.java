/*
 * Wraps a com.qq.e rewarded video ad as a cacheable loader. loadAfterInitNormalOrS2S creates the
 * ad through createRewardVideoAd and starts loading, and its listener turns SDK callbacks into
 * adListener events. Two flags share state between the load, show and error paths. loadHandled
 * records that the first load callback was processed, so later errors count as show failures
 * rather than load failures. showRequested limits doShow to a single showAD call and makes isShow
 * report true from that moment. Win and loss notifications act on the same rewardVideoAd and do
 * nothing before it exists.
 */
package com.obraren.sceneadsdk.adloader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdWorker extends GdtBaseAdLoader {

    private RewardVideoAD rewardVideoAd;
    /**
     * Set on the first onADLoad and never cleared, so repeated load callbacks are ignored and
     * onError takes the show-failure branch from then on.
     */
    private boolean loadHandled = false;
    /**
     * Set just before showAD and never reset, so each worker shows at most once, even before the
     * SDK marks the ad as shown.
     */
    private boolean showRequested = false;

    public RewardVideoAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, params, sceneAdId);
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * 通过反射逐层读取广告主信息
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Performs the same kind of field walk as the native worker, but starts two superclasses
        // above the ad's runtime class. The chain throws if rewardVideoAd is null or any hop
        // yields null.
        Object fieldValue = ReflectHelper.getField(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        fieldValue = ReflectHelper.getField(fieldValue, fieldValue.getClass(), StringDecoder.decode(""));
        fieldValue = ReflectHelper.getField(fieldValue, fieldValue.getClass(), StringDecoder.decode(""));
        return ((JSONObject) ReflectHelper.getField(fieldValue,
            fieldValue.getClass().getSuperclass(), StringDecoder.decode("")));
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void doShow(Activity currentActivity) {
        // The flag is checked first, so a second call returns even before the SDK reports
        // hasShown. A null ad is skipped silently and leaves showRequested false.
        if (showRequested) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                showRequested = true;
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null, StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected void sendWinNotification() {
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    public boolean isShow() {
        // Reports true as soon as showAD has been requested, otherwise defers to the SDK's
        // hasShown, and returns false when nothing was loaded.
        if (showRequested) {
            return true;
        }
        if (rewardVideoAd != null) {
            return rewardVideoAd.hasShown();
        }
        return false;
    }

    @Override
    protected void sendLossNotification(String winnerAdapter, int winnerRealPrice) {
        if (rewardVideoAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerAdapter + StringDecoder.decode("") + winnerRealPrice);
            // As in the native worker, passes the winner's price and adapter name, with a fixed
            // second argument of 1.
            rewardVideoAd.sendLossNotification(winnerRealPrice, 1, winnerAdapter);
        }
    }



    @Override
    protected void loadAfterInitNormalOrS2S() {
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringDecoder.decode("")
                    + sceneAdId + StringDecoder.decode("") + positionId);

                // Guards against repeated onADLoad calls: only the first one updates eCPM, sets
                // loadSucceed and notifies adListener.
                if (loadHandled) {
                    return;
                }

                loadHandled = true;

                updateEcpmPrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                loadSucceed = true;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringDecoder.decode(""));
            }

            @Override
            public void onADShow() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringDecoder.decode("")
                    + sceneAdId + StringDecoder.decode("") + positionId);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringDecoder.decode("")
                    + sceneAdId + StringDecoder.decode("") + positionId);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringDecoder.decode(""));
                // The reward value is read only for logging; onStimulateSuccess is sent whatever
                // that value is.
                Object rewardVal = map.get(StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + rewardVal);
                if (adListener != null) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdWorker.this.toString()+StringDecoder.decode(""));
                // Every close fires onRewardFinish and then onAdClosed, in that order, whether or
                // not onReward ran.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("")
                    + positionId + StringDecoder.decode("") + (adError != null ? adError.getErrorMsg() : ""));
                // A null error is only logged and changes no state.
                if (adError == null) {
                    return;
                }

                // After a load has been handled, the error counts as a show failure. Before that,
                // the loss server gets an empty winner, price 0 and code 3, the load failure is
                // recorded, and loading passes to the next source.
                if (loadHandled) {
                    showFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                } else {
                    notifyLossServer("", 0, 3);
                    loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                    loadNext();
                }
            }
        };
        // The ad is created with the application context rather than the activity, and with
        // s2sToken; the inherited createRewardVideoAd decides how that token is used.
        rewardVideoAd = createRewardVideoAd(application, positionId, rewardVideoADListener, s2sToken);
        rewardVideoAd.loadAD();
    }
}
