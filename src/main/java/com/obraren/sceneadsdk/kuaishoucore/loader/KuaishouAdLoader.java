/*
 * Base loader for Kuaishou ad formats, built on ABIDAdLoader and shared by the full-screen and
 * reward video loaders. In bidding mode, loadAfterInit gets a bid token from the SDK for a scene
 * made by createSceneBuilder and sends it through KuaishouNetClient. It keeps the first bid item,
 * stores the serialized bid result in bidResponseJson and passes it on to loadAfterInitS2S.
 * Otherwise it calls the subclass's loadAfterInitNormalOrS2S. Since createSceneBuilder attaches
 * bidResponseJson whenever it is set, later scene builds carry the bid response. Bidding failures
 * are posted to the main thread, and setAdvertisersEvent copies AdInfo fields into the statistics
 * bean.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import unnamed.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.kuaishoucore.net.BidResponse;
import com.obraren.sceneadsdk.kuaishoucore.net.KuaishouNetClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手广告加载基类
 **/
public abstract class KuaishouAdLoader extends ABIDAdLoader {

    // 竞价返回的数据，加载广告时传给快手SDK
    protected String bidResponseJson;

    public KuaishouAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                            IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 异步处理广告加载失败
     */
    private void postLoadFailure(String code, String message) {
        // Runs the failure path on the main thread, whichever thread delivered the bid callback.
        ThreadUtils.postToMain(() -> handleLoadFailure(code, message));
    }

    /**
     * 获取竞价请求Token
     *
     * @return 广告竞价请求token
     */
    private String requestBidToken() {
        // Without a load manager no token can be made; the caller treats the null as empty and
        // reports code 504.
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }

        // 广告对象
        KsScene bidRequestScene = createSceneBuilder().build();
        // The token's scene is built like the later load scene, so it carries the same numeric
        // position id and reward callback data.
        return KsAdSDK.getLoadManager().getBidRequestToken(bidRequestScene);
    }

    private void logWinNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    private void logWinNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    /**
     * 处理广告加载失败问题，直接回调给调用处
     */
    private void handleLoadFailure(String code, String message) {
        // Once the load has timed out the failure is dropped, so there is no second fallback and
        // no duplicate failure stat.
        if (isTimeOut) {
            return;
        }
        // Falls over to the next ad source first, then records the failure as the code and message
        // joined by a separator.
        loadNext();
        loadFailStat(code + StringDecoder.decode("") + message);

        // biddingLossNotifyServer is empty in this class, so nothing is sent unless a subclass
        // overrides it.
        biddingLossNotifyServer();
    }

    @Override
    protected void biddingWinNotifyServer() {
        // There is no URL to call when the field is null, for example when the bid item had no
        // url.
        if (winNotifyUrl == null) {
            return ;
        }

        // 填入自己的竞价
        String winNotifyUrl = this.winNotifyUrl.replace(
                StringDecoder.decode("")
                ,
                String.valueOf(getEcpmByProperty()));
        // The local variable shadows the field, so the field keeps its text and every call
        // substitutes the getEcpmByProperty value afresh.
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""
        ) + winNotifyUrl);

        // 访问获胜URL
        NetRequestBuilder.create(AdCoreConfig.getBaseUrl())
                .url(winNotifyUrl)
                .onSuccess(this::logWinNotifySuccess)
                .onError(this::logWinNotifyError)
                .build()
                .execute();
    }

    /**
     * 在sdk初始化成功后执行
     */
    protected void runWhenSdkReady(Runnable runnable) {
        // Fails over at once instead of running the task; when the SDK is ready the task runs
        // synchronously on the caller's thread.
        if (KsAdSDK.getLoadManager() == null) {
            loadNext();
            loadFailStat(StringDecoder.decode(""));
        } else {
            runnable.run();
        }
    }

    protected KsScene.Builder createSceneBuilder() {
        // Long.parseLong throws NumberFormatException if positionId is not numeric, and nothing
        // here catches it.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
        // 服务器验证激励回调设置
        Map<String, String> callbackExtraData = new HashMap<>();
        // 这里可以设置用户自定义参数
        callbackExtraData.put(StringDecoder.decode(""), makeRewardCallbackUserid());
        // Two callback entries are set: the reward callback user id and the extra data, under keys
        // from StringDecoder.
        callbackExtraData.put(StringDecoder.decode(""), makeRewardCallbackExtraData());
        builder.rewardCallbackExtraData(callbackExtraData);

        // The bid response is attached only after a successful bid; without it the scene makes a
        // plain load.
        if (!TextUtils.isEmpty(bidResponseJson)) {
            builder.setBidResponse(bidResponseJson);
        }
        return builder;
    }

    @Override
    protected void loadAfterInit() {
        // Bidding path: token, then the server bid request, then an S2S load carrying the bid
        // result.
        if (isBiddingMode()) {
            String bidToken = requestBidToken();
            // A null or empty token fails with 504 before any network request.
            if (TextUtils.isEmpty(bidToken)) {
                // 广告竞价token为null
                postLoadFailure(String.valueOf(504), StringDecoder.decode(""));
                return;
            }

            // Asynchronous; each outcome below ends in either loadAfterInitS2S or postLoadFailure.
            KuaishouNetClient.getInstance().requestBid(bidToken, positionId,
                    new ResponseCallback<BidResponse>() {
                        @Override
                        public void onSuccess(BidResponse response) {
                            BidResponse.BidResult result = response.result;
                            // A response without a result counts as no bid.
                            if (result == null) {
                                postLoadFailure(String.valueOf(504), StringDecoder.decode(""));
                                return;
                            }

                            List<BidResponse.BidResult.BidItem> items = result.items;
                            // Only the first item is used, and it must carry a non-empty price.
                            if (items == null || items.isEmpty() || TextUtils.isEmpty(items.get(0).price)) {
                                postLoadFailure(String.valueOf(504), StringDecoder.decode(""));
                                return;
                            }
                            try {
                                BidResponse.BidResult.BidItem bidItem = items.get(0);

                                // ecpm copies the raw price string, which is also the text put
                                // into the win URL.
                                bidItem.ecpm = bidItem.price;

                                String winUrl = bidItem.url;
                                // The URL placeholder is filled with the price now, so bidItem.url
                                // already holds the bid price when passed on.
                                if (winUrl != null) {
                                    // 为后续打win准备
                                    winUrl = winUrl.replace(StringDecoder.decode("")
                                            , bidItem.ecpm);
                                    bidItem.url = winUrl;
                                }

                                // The price is divided by 100, so "350" gives 3.5; a non-numeric
                                // price throws and is caught below as 504.
                                Double winEcpm = Double.parseDouble(bidItem.price)/100;

                                // Serialized after the url was rewritten; createSceneBuilder later
                                // reads this field.
                                bidResponseJson = JSON.toJSONString(result);

                                loadAfterInitS2S(
                                        bidResponseJson,
                                        winEcpm,
                                        bidItem.url,
                                        null);

                            } catch (Exception e) {
                                // Any parse or serialization error turns into a 504 load failure.
                                postLoadFailure(String.valueOf(504), StringDecoder.decode(""));
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            // The network error message is passed through as the failure text.
                            postLoadFailure(String.valueOf(504), message);
                        }
                    });

        } else {
            // Non-bidding path; bidResponseJson stays as it is.
            loadAfterInitNormalOrS2S();
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // ECPM support follows bidding mode here; both subclasses override it to return true
        // always.
        return isBiddingMode();
    }

    @Override
    protected void biddingLossNotifyServer() {
    }

    @Override
    protected void setAdvertisersEvent() {
        AdInfo adInfo;
        try {
            // Subclasses read this by reflection and may throw; a null result leaves the
            // statistics bean untouched.
            adInfo = (AdInfo) getAdvertisersInformation();
            if (adInfo == null) {
                return;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // 因为是反射获取广告信息，为防止快手SDK内部找不到变量导致出错，捕捉异常处理
            LogUtils.loge(null, StringDecoder.decode(""));
            return;
        }

        if (adInfo.adBaseInfo != null) {
            // With an app name, the app name, developer and package are recorded; otherwise
            // productName stands in as the name.
            if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.appName);
                mStatisticsAdBean.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
                mStatisticsAdBean.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.productName);
            }
            // The description is recorded whenever adBaseInfo is present.
            mStatisticsAdBean.setAdDesc(adInfo.adBaseInfo.adDescription);
        }
    }
}
