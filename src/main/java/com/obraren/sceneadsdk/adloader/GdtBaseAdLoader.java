/*
 * Shared base for GDT ad loaders that handles Activity lookup, the choice of bidding mode, price
 * updates and bidding notifications. loadAfterInit asks a bid service for a price and token when
 * property is 5 and biddingMode is 1; otherwise it clears the stored token and price and calls the
 * subclass's loadAfterInitNormalOrS2S. In S2S mode, wins and losses go to server URLs whose price,
 * source and reason macros are replaced. In other bidding modes, they go to the subclass's SDK win
 * and loss calls. It also builds reward video ads, wraps renders and copies advertiser details
 * into the statistics bean.
 */
package com.obraren.sceneadsdk.adloader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeOldDataManagement;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：广点通基础广告加载器类
 */
public abstract class GdtBaseAdLoader extends ABIDAdLoader {

    /**
     * Placeholders substituted into the win and loss notification URLs. They are decoded once,
     * when the class loads.
     */
    private static final String priceMacro = StringDecoder.decode("");
    private static final String sourceMacro = StringDecoder.decode("");
    private static final String reasonMacro = StringDecoder.decode("");
    
    /**
     * Read once per loader at construction. A value of 1 is treated as S2S bidding everywhere in
     * this class.
     */
    protected final int biddingMode = AdLoaderConfig.getInstance().getBiddingMode();
    /**
     * Null when neither the given context nor the activity stack yields an Activity; caching is
     * then off, and the banner subclass fails its load.
     */
    protected Activity activity;

    public GdtBaseAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener adListener, AdWorkerParams params, String adId) {
        super(context, adSource, positionConfigItem, adListener, params, adId);
        // 优先使用参数的activity，否则使用栈顶activity
        activity = ActivityUtils.getActivityByContext(context);
        // Falls back to the top activity when the given context is not an Activity.
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }
    
    /**
     * The four notification callbacks below only log; a failed request is not retried.
     */
    private void onLossNotifyError(VolleyError error)
    {
        LogUtils.logd(AD_LOG_TAG+StringDecoder.decode(""), StringDecoder.decode(""));
    }
    private void onLossNotifyResponse(String s)
    {
        LogUtils.logd(AD_LOG_TAG+StringDecoder.decode(""), StringDecoder.decode(""));
    }
    private void onWinNotifyError(VolleyError error)
    {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }
    private void onWinNotifyResponse(String s)
    {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    @Override
    protected void biddingECPMLoss(AdLoader winAdLoader) {
        super.biddingECPMLoss(winAdLoader);

        // In S2S mode nothing is sent here, because server-side loss reports go through
        // biddingLossNotifyServer instead.
        if (isBiddingMode()) {
            if (isBiddingModeS2s()) {
                // 暂时不需要处理
            } else {
                // Picks one of two source labels, depending on whether the winner's source type
                // equals one fixed type, before it is passed to the SDK.
                String winSource = StringDecoder.decode(winAdLoader.getSource().getSourceType().equals(StringDecoder.decode("")) ? "" : "");
                sendLossNotification(winSource, winAdLoaderEcpmFen);
            }
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader adLoader) {
        super.biddingECPMWin(adLoader);

        if (isBiddingMode()) {
            if (isBiddingModeS2s()) {
                // 暂时不需要处理
            } else {
                sendWinNotification();
            }
        }
    }

    @Override
    protected void biddingLossNotifyServer() {
        // Expects winEcpmAdLoader to be set; the loss is reported with reason code 1, and
        // notifyLossServer ignores the call outside S2S mode.
        String winSource = DeviceUtils.toSourceName(winEcpmAdLoader.getSource().getSourceType());
        notifyLossServer(winSource, winAdLoaderEcpmFen, 1);
    }

    @Override
    protected void biddingWinNotifyServer() {
        // Sent only for S2S bidding (property 5, biddingMode 1) and only when the bid response
        // supplied a win URL.
        if (winNotifyUrl != null && property == 5 && biddingMode == 1) {
            // 替换url中的价格宏
            winNotifyUrl = winNotifyUrl.replace(priceMacro, lossAdLoaderEcpmFen == 0 ? "" : String.valueOf(lossAdLoaderEcpmFen));
            NetRequestBuilder.requestBuilder(AdCoreConfig.getApplication())
                    .url(winNotifyUrl)
                    .success(this::onWinNotifyResponse)
                    .fail(this::onWinNotifyError)
                    .build()
                    .request();
        }
    }

    /**
     * 创建激励视频广告
     */
    protected RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener listener, String token) {
        // A mutedConfig of 0 leaves the volume to the SDK default (null). A value of 1 gives
        // volumeOn false, and any other value, such as 2, gives true.
        Boolean volumeOn = null;
        if (mutedConfig != 0) {
            volumeOn = mutedConfig == 1 ? false : true;
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(token)) {
            //非竞价
            if (volumeOn == null) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, volumeOn);
            }
        } else {
            //竞价
            if (volumeOn == null) {
                // With a bidding token but no mute setting, volume is passed as on.
                rewardVideoAD = new RewardVideoAD(context, posId, listener, true, token);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, volumeOn, token);
            }
        }
        // Both constructor branches get the same server-side verification user id and custom data.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(makeRewardCallbackUserid())
                .setCustomData(makeRewardCallbackExtraData())
                .build());
        return rewardVideoAD;
    }

    /**
     * 更新ecpm
     */
    protected void updateEcpmPrice(int sdkECPM, String sdkECPMLevel) {
        // 优先获取ecpm 根据广告的SDK 获取的数据不一样
        if (property == 5) {
            // S2S时，使用回传的price
            if (biddingMode == 1) {
                // The S2S price was already divided by 100 when the bid response was parsed; if
                // none arrived, the current price is kept.
                if (s2sEcpm != null) {
                    setCurADSourceEcpmPrice(s2sEcpm);
                }
            } else {
                // sdkECPM为-1时不更新
                if (sdkECPM != -1) {
                    // The SDK eCPM is divided by 100, so 1500 becomes 15.0; -1 leaves the price as
                    // it was.
                    setCurADSourceEcpmPrice(sdkECPM / 100.0);
                }
            }
        } else {
            // Other properties parse the level string. A null or non-numeric level throws, the
            // exception is swallowed and the price stays unchanged.
            try {
                setCurADSourceEcpmPrice(Double.valueOf(sdkECPMLevel));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isSupportCache() {
        // 有activity时才支持缓存
        return activity != null;
    }

    /**
     * Looks up the source type from this loader's own source data.
     */
    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    /**
     * 发送胜利通知
     */
    protected abstract void sendWinNotification();

    /**
     * 发送失败通知
     *
     * @param winSource     胜利方广告来源
     * @param winSourceEcpm 胜利方广告ecpm
     */
    protected abstract void sendLossNotification(String winSource, int winSourceEcpm);

    /**
     * 广告失败（竞败）通知服务端
     *
     * @param winSource     胜利方广告来源
     * @param winSourceEcpm 胜利方广告ecpm
     * @param lossReason    竞败原因
     */
    protected void notifyLossServer(String winSource, int winSourceEcpm, int lossReason) {
        // Same guard as biddingWinNotifyServer: only S2S bidding with a loss URL from the bid
        // response sends anything.
        if (lossNotifyUrl != null && property == 5 && biddingMode == 1) {
            // 替换url中的宏
            lossNotifyUrl = lossNotifyUrl.replace(priceMacro, winSourceEcpm == 0 ? "" : String.valueOf(winSourceEcpm));
            lossNotifyUrl = lossNotifyUrl.replace(sourceMacro, winSource);
            lossNotifyUrl = lossNotifyUrl.replace(reasonMacro, String.valueOf(lossReason));
            LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + lossNotifyUrl);
            
            //发送请求
            NetRequestBuilder.requestBuilder(AdCoreConfig.getApplication())
                    .url(lossNotifyUrl)
                    .success(this::onLossNotifyResponse)
                    .fail(this::onLossNotifyError)
                    .build()
                    .request();
        }
    }

    /**
     * 是否为s2s竞价模式
     */
    @Override
    protected boolean isBiddingModeS2s() {
        // Depends on biddingMode alone; the S2S paths elsewhere also require property 5.
        return biddingMode == 1;
    }

    @Override
    protected void loadAfterInit() {
        // Only property 5 combined with biddingMode 1 asks for a server bid; every other
        // combination loads directly through the SDK.
        if (property == 5) {
            if (biddingMode == 1) {
                // The SDK buyer id, built from an empty option map, is sent with the app id and
                // position id to get a bid.
                String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
                // S2S竞价
                BidInfoRequester.getInstance().requestBids(getAppId(), positionId, buyerId, new ResponseCallback<BidResponse>() {
                    @Override
                    public void onSuccess(BidResponse response) {
                        // The response may arrive off the main thread, so handling is posted to
                        // the main thread, where the loader's state is read and changed.
                        ThreadUtils.postToMain(() -> handleSuccess(response));
                    }

                    private void handleSuccess(BidResponse response) {
                        // Once the loader has timed out, a late bid is dropped so it neither loads
                        // nor reports failure.
                        if (isTimeOut) {
                            return;
                        }

                        String token = response.token;
                        List<BidResponse.Bid> bids = response.bids;

                        // 取第一个出价
                        if (bids != null && !bids.isEmpty()) {
                            List<BidResponse.Bid.BidItem> bidItems = bids.get(0).items;
                            if (bidItems != null && !bidItems.isEmpty()) {
                                BidResponse.Bid.BidItem bidItem = bidItems.get(0);
                                String newPrice = bidItem.price;

                                if (newPrice != null) {
                                    try {
                                        Double priceDouble = Double.parseDouble(newPrice) / 100;
                                        loadAfterInitS2S(token, priceDouble, bidItem.sessionToken, bidItem.bidder);
                                        // Returning here is what keeps a successful bid out of the
                                        // failure path below.
                                        return;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        // Reached when bids, items or price are missing or the price does not
                        // parse; the response's error message is used as the failure code.
                        postFailure(response.errorMessage, StringDecoder.decode(""));
                    }

                    private void postFailure(String code, String msg) {
                        // Re-posted to the main thread even when the caller is already on it, so
                        // the failure is handled after the current task ends.
                        ThreadUtils.postToMain(() -> handleFailure(code, msg));
                    }

                    private void handleFailure(String code, String msg) {
                        if (isTimeOut) {
                            return;
                        }

                        // The next loader is started first, then the failure is recorded, then the
                        // server gets a loss with reason code 4.
                        loadNext();
                        loadFailStat(code + StringDecoder.decode("") + msg);
                        notifyLossServer("", 0, 4);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A request failure is reported with code 504 and the request's message.
                        postFailure(String.valueOf(504), msg);
                    }
                });
            } else {
                // 普通竞价和非竞价
                s2sToken = null;
                s2sEcpm = null;
                loadAfterInitNormalOrS2S();
            }
        } else {
            // 非竞价 / 普通优先级
            s2sToken = null;
            s2sEcpm = null;
            loadAfterInitNormalOrS2S();
        }
    }

    public String getAppId() {
        return getSource().getAppId();
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender nativeAdRender) {
        // Native and interaction renders are wrapped before use; the two overloads differ only in
        // render type.
        return new NativeRenderWrapper(nativeAdRender);
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender interactionAdRender) {
        return new InteractionRenderWrapper(interactionAdRender);
    }

    @Override
    protected void setAdvertisersEvent() {
        // Gathers app and ad text details for statistics. A null result returns early and sets
        // nothing. Any Throwable from reflection or JSON is logged, and the finally block still
        // copies whatever fields were already put.
        JSONObject jsonObject = null;
        try {
            JSONObject advertisersInformation = (JSONObject) getAdvertisersInformation();
            if (advertisersInformation == null) {
                return;
            }
            jsonObject = new JSONObject();

            jsonObject.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));
            jsonObject.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));
            jsonObject.put(StringDecoder.decode(""), advertisersInformation.optString(StringDecoder.decode(""), null));
            // The nested app data is stored as a string and parsed here, using a decoded default
            // when it is absent; a parse failure goes to the catch block.
            JSONObject appObject = new JSONObject(advertisersInformation.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            jsonObject.put(StringDecoder.decode(""), appObject.optString(StringDecoder.decode(""), null));
            jsonObject.put(StringDecoder.decode(""), appObject.optString(StringDecoder.decode(""), null));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
        } finally {
            if (jsonObject != null) {
                // optString with a null fallback means absent keys reach the statistics setters as
                // null.
                mStatisticsAdBean.setAdAppName(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(jsonObject.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(jsonObject.optString(StringDecoder.decode(""), null));
            }
        }
    }
}
