/*
 * Base loader for the CSJ SDK's ads, covering normal, S2S and bidding loads. In bidding mode,
 * loadAfterInit asks BiddingManager for a bid config. A non-empty bid price with a numeric price
 * text moves on to the S2S load, passing the win and loss URL lists serialized as JSON. Anything
 * else posts a failure that moves to the next loader and sends loss reports. buildAdSlot assembles
 * each request from screen size, the bid string and a subclass hook. Win and loss reports expand a
 * JSON array of URLs, fill in placeholders and fire one request per URL. Config callbacks are
 * moved to the main thread before they touch loader state.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聚合广告api - 请求广告类 实现 CSJ全部广告动作（S2S、非S2S）
 */
public abstract class CsjBiddingAdLoader extends ABIDAdLoader {

    /**
     * 服务端下发的竞价数据，用于 withBid。
     */
    protected String bidPrice;

    /**
     * 是否开启渲染控制。
     */
    protected boolean renderControlEnabled;

    protected CsjBiddingAdLoader(Context context,
                                 AdSource adSource,
                                 PositionConfigBean.PositionConfigItem positionConfigItem,
                                 IAdListener adListener,
                                 AdWorkerParams params,
                                 String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Runs only when loss URLs exist and the loader is in bidding mode. Each URL gets its
     * placeholders replaced by the winning loader's eCPM in fen and the reporting name mapped from
     * the winner's source type, and is then requested on its own.
     */
    @Override
    protected void biddingLossNotifyServer(){
        if (lossNotifyUrl == null) {
            return;
        }
        if (!isBiddingMode()) {
            return;
        }

        // Stays empty when no winning loader is known, so the name placeholder is filled with an
        // empty string.
        String winSdkName = "";
        if (winEcpmAdLoader != null) {
            // 按竞胜广告源映射上报名称
            String sourceType = winEcpmAdLoader.getSource().getSourceType();
            // Maps the winner's source type to the name used in the report; an unmatched type
            // falls back to an empty name.
            if (sourceType.equals(StringDecoder.decode(""))) {
                winSdkName = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winSdkName = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winSdkName = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winSdkName = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winSdkName = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                winSdkName = StringDecoder.decode("");
            } else {
                winSdkName = "";
            }
        }

        // lossNotifyUrl holds a JSON array of strings. A null parse result skips the loop, and no
        // request is sent.
        List<String> lossNotifyUrlList = JSON.parseArray(lossNotifyUrl, String.class);
        if (lossNotifyUrlList != null) {
            for (String lossUrl : lossNotifyUrlList) {
                // Each URL is rewritten in three passes: a fixed substitution first, then the
                // winner's eCPM, then the winner's name.
                String lossUrlReal = lossUrl.replace(StringDecoder.decode(""), StringDecoder.decode(""));

                lossUrlReal = lossUrlReal.replace(StringDecoder.decode(""), String.valueOf(winAdLoaderEcpmFen));
                lossUrlReal = lossUrlReal.replace(StringDecoder.decode(""), winSdkName);

                LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + String.valueOf(winAdLoaderEcpmFen) + StringDecoder.decode("") + winSdkName);

                // The requests are fire-and-forget. Success and failure are only logged, so a
                // failed report is not retried.
                NetRequestBuilder.newBuilder(AdCoreConfig.getApplication())
                        .url(lossUrlReal)
                        .success(response -> CsjBiddingAdLoader.this.logLossNotifyResponse(response))
                        .fail(error -> CsjBiddingAdLoader.this.logLossNotifyError(error))
                        .build()
                        .request();
            }
        }
    }

    // 封装日志方法
    private void logLossNotifyResponse(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    // 错误日志封装
    private void logLossNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * After the parent's handling, requests every loss URL with only the fixed substitution
     * applied. No winner price or name is filled in, and no bidding-mode check is made here.
     */
    @Override
    protected void biddingS2sHadLoadGetNoAD() {
        super.biddingS2sHadLoadGetNoAD();
        List<String> lossNotifyUrls = JSON.parseArray(lossNotifyUrl, String.class);
        if (lossNotifyUrls != null) {
            for (String url : lossNotifyUrls) {
                String lossUrlReal = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + lossUrlReal);
                NetRequestBuilder.newBuilder(AdCoreConfig.getApplication())
                        .url(lossUrlReal)
                        .success(response -> CsjBiddingAdLoader.this.logS2sNotifyResponse(response))
                        .fail(error -> CsjBiddingAdLoader.this.logS2sNotifyError(error))
                        .build()
                        .request();
            }
        }
    }

    private void logS2sNotifyResponse(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    // 错误日志封装
    private void logS2sNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Requests each URL of the winNotifyUrl JSON array exactly as given, and only in bidding mode
     * when win URLs exist.
     */
    @Override
    protected void biddingWinNotifyServer() {
        if (winNotifyUrl == null) {
            return;
        }
        if (!isBiddingMode()) {
            return;
        }
        List<String> winNotifyUrlList = JSON.parseArray(winNotifyUrl, String.class);
        if (winNotifyUrlList != null) {
            for (String winUrl : winNotifyUrlList) {

                NetRequestBuilder.newBuilder(AdCoreConfig.getApplication())
                        .url(winUrl)
                        .success(response -> CsjBiddingAdLoader.this.logWinNotifyResponse(response))
                        .fail(error -> CsjBiddingAdLoader.this.logWinNotifyError(error))
                        .build()
                        .request();
            }
        }
    }

    // 封装日志方法
    private void logWinNotifyResponse(String response) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    // 错误日志封装
    private void logWinNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    /**
     * Starts from full app-screen image size, one ad, deep-link support and orientation value 1.
     * The subclass hook then adjusts the builder before render control, the bid string and splash
     * sizing are applied.
     */
    protected AdSlot buildAdSlot() {
        int width = ScreenUtils.getAppScreenWidth();
        int height = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(width, height)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(1);
        // The hook runs before the bid and splash sizing, so those later steps take precedence for
        // the same fields.
        configureAdSlot(adSlotBuilder);
        if (renderControlEnabled) {
            adSlotBuilder.supportRenderControl();
        }
        // The bid is attached only when the bidding config returned one; loadADWhenS2SSuccess has
        // already written the price into it.
        if (!TextUtils.isEmpty(bidPrice)) {
            adSlotBuilder.withBid(bidPrice);
        }
        // For splash ads, the image size follows the banner container once it has been laid out. A
        // container with zero width or height falls back to screen size, and a missing container
        // keeps the screen size set above.
        if (getAdSourceType() == AdSourceType.SPLASH && params != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int viewWidth = bannerContainer.getWidth();
                int viewHeight = bannerContainer.getHeight();
                if (viewWidth > 0 && viewHeight > 0) {
                    adSlotBuilder.setImageAcceptedSize(viewWidth, viewHeight);
                } else {
                    adSlotBuilder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
        }
        return adSlotBuilder.build();
    }

    /**
     * Default hook. With prime RIT enabled, it puts targetCSJPrimeId and randomCsjSeqId on the
     * builder; otherwise it only logs. Subclasses can override it to add format-specific settings.
     */
    protected void configureAdSlot(AdSlot.Builder builder) {
        if (AdLoaderConfig.getInstance().isPrimeRitEnabled()) {
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + targetCSJPrimeId + StringDecoder.decode("") + randomCsjSeqId);

            builder.setPrimeRit(targetCSJPrimeId)
                    .setAdloadSeq(randomCsjSeqId);
        } else {
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode(""));
        }
    }

    protected TTAdNative createTTAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * Copies the SDK's request id from extraInfo into both the CSJ and the placement request id of
     * the statistics bean. A null map or a non-string value leaves both unchanged.
     */
    protected void recordRequestIds(Map<String, Object> extraInfo) {
        if (extraInfo == null) {
            return;
        }
        Object csjRequestId = extraInfo.get(StringDecoder.decode(""));
        if (csjRequestId instanceof String) {
            mStatisticsAdBean.setCsjRequestId((String) csjRequestId);
            mStatisticsAdBean.setPlacementRequestId((String) csjRequestId);
        }
    }

    @Override
    protected void loadADWhenS2SSuccess() {

        // 外面把这个字段下发下来的是分.
        double doubleValue = lossAdLoaderEcpmFen / 1000d / 100;
        // Worked example: a lossAdLoaderEcpmFen of 150000 gives 150000 / 1000 / 100 = 1.5, and
        // that text replaces the placeholder in bidPrice.
        bidPrice = bidPrice.replace(StringDecoder.decode(""), "" + doubleValue);

        // The parent load runs only after the price has been written, so it sees the rewritten
        // bid.
        super.loadADWhenS2SSuccess();
    }

    /**
     * 竞价模式下先请求竞价配置，
     * 其他模式按普通流程加载
     */
    @Override
    protected void loadAfterInit() {
        if (!isBiddingMode()) {
            loadAfterInitNormalOrS2S();
        } else {
            // In bidding mode, an empty token fails at once with code 504, without any server
            // request.
            if (TextUtils.isEmpty(getBiddingToken())) {
                postLoadFailure(String.valueOf(504), StringDecoder.decode(""));
                return;
            }

            BiddingManager.getInstance().requestConfig(getBiddingToken(), sceneAdId, positionId, new ResponseCallback<AdConfigResponse>() {
                @Override
                public void onSuccess(AdConfigResponse response) {
                    // The network callback hops to the main thread before reading or writing
                    // loader state.
                    ThreadUtils.postToMain(() -> {
                        handleResponse(response);
                    });
                }

                private void handleResponse(AdConfigResponse response) {
                    // A response that arrives after the timeout is dropped, with no load and no
                    // failure report.
                    if (isTimeOut) {
                        return;
                    }

                    // bidPrice is stored even when empty. Only a non-empty price whose priceText
                    // parses as a number continues to the S2S load.
                    bidPrice = response.bidPrice;
                    if (!TextUtils.isEmpty(bidPrice)) {
                        try {
                            // Any exception from here on, such as an unparseable or null
                            // priceText, falls through to the failure path below with the
                            // response's own error code.
                            double priceText = Double.parseDouble(response.priceText);
                            List<String> lossUrls = response.lossUrls;
                            List<String> winUrls = response.winUrls;

                            String lossUrlString = JSON.toJSONString(lossUrls);
                            String winUrlString = JSON.toJSONString(winUrls);
                            loadAfterInitS2S(bidPrice, priceText, winUrlString, lossUrlString);
                            return;
                        } catch (Exception ignoredException) {

                        }
                    }

                    String errorCode = response.errorCode;
                    String errorMessage = response.errorMessage;
                    // An empty error message is replaced by a fixed text before reporting.
                    postLoadFailure(errorCode, TextUtils.isEmpty(errorMessage) ? StringDecoder.decode("") : errorMessage);
                }

                @Override
                public void onFail(String errorMessage) {
                    // A transport failure is reported as code 504 with the transport's message.
                    postLoadFailure(String.valueOf(504), errorMessage);
                }
            });
        }

    }

    /**
     * Failures can come from network threads, so handling is always posted to the main thread.
     */
    private void postLoadFailure(String errorCode, String errorMessage) {
        ThreadUtils.postToMain(() -> {
            handleLoadFailure(errorCode, errorMessage);
        });
    }

    /**
     * Skipped entirely after a timeout. Otherwise it hands off to the next loader first, then
     * records the failure stat as code and message joined, and then sends the loss reports.
     */
    private void handleLoadFailure(String errorCode, String errorMessage) {
        if (isTimeOut) {
            return;
        }
        loadNext();
        loadFailStat(errorCode + StringDecoder.decode("") + errorMessage);
        biddingLossNotifyServer();
    }

    /**
     * Supplies the token for the bidding config request; an empty value makes every bidding load
     * fail with 504.
     */
    protected abstract String getBiddingToken();

    /**
     * Returns null here, so setAdvertisersEvent records a reflection class name only when a
     * subclass overrides this.
     */
    protected Object getReflectionTarget() {
        return null;
    }

    /**
     * 解析广告主信息并写入统计数据
     */
    @Override
    protected void setAdvertisersEvent() {
        // Reads the advertiser info as a JSONObject. When it holds a particular key, that key's
        // string is parsed as nested JSON, and two more outer fields are copied into the nested
        // object.
        JSONObject adInfoJson = null;

        try {
            // A result that is not a JSONObject throws ClassCastException, which the catch below
            // handles like any parse error.
            JSONObject advertisersInformation = (JSONObject) getAdvertisersInformation();
            if (advertisersInformation != null) {
                if (advertisersInformation.has(StringDecoder.decode(""))) {
                    adInfoJson = new JSONObject(advertisersInformation.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                    adInfoJson.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));
                    adInfoJson.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));
                }
            }
        } catch (Throwable ignoredError) {
            LogUtils.loge(null, StringDecoder.decode(""));
            // On any failure, the class of the subclass-provided reflection target is recorded, if
            // one exists.
            if (getReflectionTarget() != null) {
                mStatisticsAdBean.setAdReflectionAbnormalClassName(getReflectionTarget().getClass().getName());
            }
        } finally {
            // This runs whether or not parsing threw, so the fields are set whenever the nested
            // object was built, even if a later put failed; missing keys become null.
            if (adInfoJson != null) {
                mStatisticsAdBean.setAdAppName(adInfoJson.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(adInfoJson.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(adInfoJson.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(adInfoJson.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(adInfoJson.optString(StringDecoder.decode(""), null));
            }
        }
    }

}
