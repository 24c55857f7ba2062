/*
 * Fetches one video feed ad through the Baidu native SDK, sized to the screen, and shows it in the
 * banner container. loadAfterInit requests a 16:9 ad, keeps the first result in nativeResponse,
 * wraps it as BaiduNativeVideoAd in nativeAdData, starts preloading its video and signals
 * adListener.onAdLoaded; empty results, SDK failures and no-ad replies are recorded and passed to
 * loadNext. doShow needs a banner container from the worker params, otherwise it reports a show
 * failure. In bidding mode the response's ECPM level sets the price, and the response later gets
 * biddingSuccess on show or biddingFail when another loader wins.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baidu.ad.BaiduNativeVideoAd;
import unnamed.StringDecoder;

import java.util.List;

public class BaiduNativeVideoLoader extends BaiduBaseAdLoader {

    private final BaiduNativeManager nativeManager;
    /**
     * First ad of the latest successful load, or null; read by the show listener and
     * biddingECPMLoss for bidding reports.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeVideoLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String codeId) {
        super(context, source, positionConfigItem, adListener, params, codeId);
        // The manager gets an extra true argument here that the plain native loader does not pass.
        nativeManager = new BaiduNativeManager(context, positionId, true);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // Both params and its banner container must exist; with either missing nothing is rendered
        // and the else branch reports the failure.
        if (params != null && params.getBannerContainer() != null) {
            if (nativeAdData != null) {
                nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                    @Override
                    public void onAdShowed() {
                        super.onAdShowed();
                        // Win is reported only in bidding mode and only once the ad is shown,
                        // echoing the ECPM level from load time.
                        if (isBidding() && nativeResponse != null) {
                            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                });
            }
            renderNativeView();
        } else {
            // Logged, counted as a show failure, then sent to listeners with code -100 so the
            // caller learns the ad will not appear.
            String reason = StringDecoder.decode("");
            LogUtils.loge(AD_LOG_TAG, reason);
            showFailStat(reason);
            notifyShowFailed(-100, reason);
        }
    }

    @Override
    protected void loadAfterInit() {

        int width = ScreenUtils.getAppScreenWidth();
        // Height follows a 16:9 ratio from the screen width, truncated by the int cast: a width of
        // 1080 gives 1080 / 1.7777778 = 607.49..., so 607.
        int height = (int) (width / 1.7777778f);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(width)
                .setHeight(height)
                .build();

        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int reasonCode, String message) {
                String reason = reasonCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + reason);
                loadFailStat(reason);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty list is treated like onNativeFail: record the reason and move to
                // the next loader.
                if (list == null || list.size() == 0) {
                    String reason = StringDecoder.decode("");
                    loadFailStat(reason);
                    loadNext();
                    return;
                }

                // Only the first ad is kept; the rest are dropped.
                nativeResponse = list.get(0);
                if (isBidding()) {
                    String ecpmLevel = nativeResponse.getECPMLevel();
                    // Price must be in place before onAdLoaded so the auction sees it when the
                    // load is announced.
                    setCurADSourceEcpmPrice(parseEcpm(ecpmLevel));
                }

                nativeAdData = new BaiduNativeVideoAd(context, nativeResponse, adListener);

                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                // Load is announced right after preloading starts, without waiting for
                // onVideoDownloadSuccess, which only logs.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNoAd(int reasonCode, String message) {
                String reason = reasonCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + reason);
                loadFailStat(reason);
                loadNext();
            }
        });
    }

    @Override
    protected void biddingECPMLoss(AdLoader winAdLoader) {
        super.biddingECPMLoss(winAdLoader);
        // Base loss handling runs first; biddingFail goes to the SDK only if a response was ever
        // loaded.
        if (nativeResponse != null) {
            String ecpmStatus = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);
            nativeResponse.biddingFail(ecpmStatus);
        }
    }
}
