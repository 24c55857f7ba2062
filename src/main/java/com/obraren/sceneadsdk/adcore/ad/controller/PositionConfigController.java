/*
 * Fetches ad configuration from the server through PositionConfigRequest and parses each JSON
 * response with fastjson into a bean that is handed to a callback. Most fetches are a thin success
 * and fail pair, and failures pass on only the Volley error message. Position config gets extra
 * handling. A successful response may ask to reuse the previously cached config, fresh configs are
 * saved to AdCacheStore, and a failed request falls back to that cache before an error is
 * reported. Before a position config reaches its listener, fields of the parent bean are copied
 * onto each ad and bid item, and the high-eCPM fetch does the same for its pool items.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import unnamed.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.AdPositionConfigResult;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置拉取、管理
 */
public class PositionConfigController {

    private static final String TAG = StringDecoder.decode("");

    /**
     * The application context is kept rather than the caller's context, so the singleton holds no
     * reference to a shorter-lived component.
     */
    private Context appContext;
    private PositionConfigRequest configRequest;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile PositionConfigController instance;

    /**
     * Only the context of the first call is used; later calls ignore their argument.
     */
    public static PositionConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionConfigController.class) {
                if (instance == null) {
                    instance = new PositionConfigController(context);
                }
            }
        }
        return instance;
    }

    private PositionConfigController(Context context) {
        appContext = context.getApplicationContext();
        configRequest = new PositionConfigRequest(appContext);
        init();
    }

    private void init() {
    }

    /************************************* 广告配置接口 **********************************************/

    /**
     * 获取广告配置
     *
     * @param listener 请求结果回调
     */
    public void fetchAdConfig(ResponseCallback<AdPositionConfigResult> listener) {
        // Success parses the whole response into AdPositionConfigResult; failure forwards only the
        // error message.
        configRequest.requestAdConfig(response -> successAdConfig(listener, response), error -> failAdConfig(listener, error));
    }

    private static void failAdConfig(ResponseCallback listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }

    private static void successAdConfig(ResponseCallback listener, JSONObject response) {
        AdPositionConfigResult adPositionConfigResult = JSON.parseObject(
                response.toString(), AdPositionConfigResult.class);
        listener.onSuccess(adPositionConfigResult);
    }


    /************************************* 广告对应的广告位配置接口 **********************************************/

    /**
     * 拉取广告位配置信息
     *
     * @param prodId   广告产品ID
     * @param adId     广告位id
     * @param listener 配置回调
     */
    public void fetchPositionConfig(String prodId, String adId,
                                    IPositionConfigListener listener) {
        // A network success goes to handleResponse; any Volley error goes to handleLocalFallback,
        // which tries the cache first.
        configRequest.requestPositionConfig(
                adId,
                response -> handleResponse(adId, prodId, listener, response),
                volleyError -> handleLocalFallback(adId, prodId, listener, volleyError)
        );
    }

    /**
     * 广告位配置请求成功回调
     *
     * @param adId     请求的广告位ID
     * @param prodid   广告产品ID
     * @param listener 配置回调
     * @param response 广告位配置信息
     */
    private void handleResponse(String adId, String prodid,
                                final IPositionConfigListener listener,
                                JSONObject response) {
        // Both stay null when the response is null, which makes dispatchConfig report a failure
        // with code -1.
        PositionConfigBean positionConfigBean = null;
        PositionConfigBean preAdStrategyBean = null;

        // 1. 解析广告配置
        if (response != null) {
            // The fresh bean is marked as not loaded from the local cache, unlike the fallback
            // path.
            positionConfigBean = JSON.parseObject(response.toString(),
                    PositionConfigBean.class);
            // 2. 初次获取，默认不为本地读取的配置
            positionConfigBean.setLocalCacheConfig(false);
            // 2.1 是否复用历史广告配置兜底
            if (positionConfigBean.isUsePreStg()) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + adId);
                // 要使用历史广告配置的兜底
                preAdStrategyBean = AdCacheStore.loadPositionConfig(adId);

                if (preAdStrategyBean != null && AdCoreConfig.isDebug()) {
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(preAdStrategyBean));
                }
            }
        }

        // 3. 如有历史广告配置兜底的要优先兜底
        PositionConfigBean dispatchBean = preAdStrategyBean != null ?
                preAdStrategyBean : positionConfigBean;
        // Priority is the cached config when usePreStg is set and a cache exists, otherwise the
        // fresh one, otherwise null.
        dispatchConfig(prodid, adId, listener, dispatchBean);

        // 4. 不复用历史配置时保存到本地缓存
        if (positionConfigBean != null && !positionConfigBean.isUsePreStg()) {
            // A usePreStg response is never saved, so it cannot overwrite the cached config it
            // asked to reuse. Saving happens after the listener has already been called.
            AdCacheStore.savePositionConfig(adId, positionConfigBean);
        }
    }

    /**
     * Gives three outcomes: no bean is a failure, an empty bean succeeds only if it carries a
     * strategy id, and a filled bean has its items completed and then succeeds.
     */
    private void dispatchConfig(String prodid, String adId,
                                IPositionConfigListener listener,
                                PositionConfigBean dispatchBean) {
        if (listener == null) {
            return;
        }
        // Null means the network, the usePreStg cache and the parse all gave nothing.
        if (dispatchBean == null) {
            // 兜底配置空，请求配置空、持久化配置空
            listener.onGetConfigFail(-1,
                    StringDecoder.decode("")
            );
        } else if (dispatchBean.isEmpty()) {
            // 请求到的广告策略不为空，但是广告配置可能为空
            if (!TextUtils.isEmpty(dispatchBean.getStgId())) {
                // 广告策略ID不为空，则为策略里面广告配置为空
                listener.onGetConfigSuccess(dispatchBean);
            } else {
                // 广告策略ID为空
                listener.onGetConfigFail(-1, StringDecoder.decode(""));
            }
        } else {
            // 拉取到的配置中的广告配置列表赋值属性
            fillItemFields(prodid, adId, dispatchBean, dispatchBean.getAdConfig());
            // Both the plain ad list and the bidding list are filled; a null list is skipped.
            fillItemFields(prodid, adId, dispatchBean, dispatchBean.getBidConfigs());

            // 请求到广告位配置，回调成功
            listener.onGetConfigSuccess(dispatchBean);
        }
    }

    /**
     * Overwrites each item's copies of the position, strategy, crowd, module and limit fields with
     * the base bean's values; the base's showLimit becomes maxShowCount. prodId may be null, as
     * the high-eCPM path passes.
     */
    private void fillItemFields(String prodId, String adId, PositionConfigBean baseBean, ArrayList<PositionConfigBean.PositionConfigItem> itemList) {
        if (itemList != null) {
            for (PositionConfigBean.PositionConfigItem item : itemList) {
                item.setVAdPosId(baseBean.getVAdPosId());
                item.setVadPosName(baseBean.getVadPosName());
                item.setAdProductID(prodId);
                item.setAdPositionID(adId);
                item.setStgId(baseBean.getStgId());
                item.setStgName(baseBean.getStgName());
                item.setCrowdId(baseBean.getCrowdId());
                item.setModuleId(baseBean.getModuleId());
                item.setModuleName(baseBean.getModuleName());
                item.setCpAdPosId(baseBean.getCpAdPosId());
                item.setAdPosName(baseBean.getAdPosName());
                item.setAdPositionType(baseBean.getAdPositionType());
                item.setAdPositionTypeName(baseBean.getAdPositionTypeName());
                item.setMaxShowCount(baseBean.getShowLimit());
                item.setEcpmLimit(baseBean.getEcpmLimit());
                item.setMuted(baseBean.getMuted());
            }
        }
    }

    /**
     * 拉取配置失败，本地缓存兜底
     *
     * @param adId        广告位id
     * @param prodid      广告产品ID
     * @param listener    配置回调
     * @param volleyError 原生的出错信息
     */
    private void handleLocalFallback(String adId, String prodid, IPositionConfigListener listener,
                                     VolleyError volleyError) {
        // 1. 读取本地缓存配置
        PositionConfigBean positionConfigBean = AdCacheStore.loadPositionConfig(adId);
        if (positionConfigBean != null) {
            // A cached bean is marked as local and dispatched exactly like a network one, so the
            // network error is never reported on this path.
            positionConfigBean.setLocalCacheConfig(true);
            // 2. 本地缓存配置分发
            dispatchConfig(prodid, adId, listener, positionConfigBean);
            return;
        }

        // 3. 本地缓存也不存在则通知拉取失败
        int errorCode = -1;
        // Error code -1 is kept unless the error is a StarbabaServerError.
        String message = volleyError.getMessage();

        // 自定义错误详情
        if (volleyError instanceof StarbabaServerError) {
            // The server's own error code replaces -1, and a prefix is added to the message.
            errorCode = ((StarbabaServerError) volleyError).getErrorCode();
            message = StringDecoder.decode("") + message;

        } else if (volleyError instanceof ParseError) {
            // For a parse error, every stack frame is appended to the message, each after the same
            // separator string.
            StringBuilder builder = new StringBuilder();
            StackTraceElement[] stackTraceElements = volleyError.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                builder.append(StringDecoder.decode("")).append(stackTraceElement.toString());
            }
            message = message + builder.toString();
        }
        
        // 通知拉取广告位配置失败
        if (listener != null) {
            // The listener is checked here as well because this path can report without going
            // through dispatchConfig.
            listener.onGetConfigFail(errorCode, message);
        }
    }

    /***************************** 全局配置和分广告位类型兜底配置 *******************************/
    /**
     * 申请全局配置信息
     */
    public void fetchGlobalConfig(ResponseCallback<GlobalConfigBean> responseCallback) {
        configRequest.requestGlobalConfig(response -> successGlobalConfig(responseCallback, response), error -> failGlobalConfig(responseCallback, error));
    }

    private static void failGlobalConfig(ResponseCallback listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }

    private static void successGlobalConfig(ResponseCallback listener, JSONObject response) {
        // The whole response maps onto GlobalConfigBean; failure forwards only the error message.
        GlobalConfigBean responseBean = JSON.parseObject(response.toString(), GlobalConfigBean.class);
        listener.onSuccess(responseBean);
    }

    /**
     * 获取分广告位类型兜底配置
     */
    public void fetchDefaultConfig(ResponseCallback<AdConfigBean> responseCallback) {
        configRequest.requestDefaultConfig(response -> successDefaultConfig(responseCallback, response), error -> failDefaultConfig(responseCallback, error));
    }

    private static void failDefaultConfig(ResponseCallback responseCallback, VolleyError error) {
        responseCallback.onFail(error.getMessage());
    }

    private static void successDefaultConfig(ResponseCallback responseCallback, JSONObject responseBean) {
        // The whole response maps onto AdConfigBean, the per-position-type fallback config.
        AdConfigBean adConfigBean = JSON.parseObject(responseBean.toString(), AdConfigBean.class);
        responseCallback.onSuccess(adConfigBean);
    }

    /***************************** 高ECPM广告位配置拉取 *******************************/

    public void fetchHighEcpmConfig(ResponseCallback<HighEcpmPositionConfigBean> responseCallback) {
        configRequest.requestHighEcpmConfig(response -> successHighEcpmConfig(responseCallback, response), error -> failHighEcpmConfig(responseCallback, error));
    }

    private static void failHighEcpmConfig(ResponseCallback responseCallback, VolleyError volleyError) {
        responseCallback.onFail(volleyError.getMessage());
    }

    private void successHighEcpmConfig(ResponseCallback responseCallback, JSONObject response) {
        // Both lists are optional; a null bean or null list skips the field filling, and the
        // result is still passed to onSuccess.
        HighEcpmPositionConfigBean highEcpmPositionConfigBean = JSON.parseObject(response.toString(), HighEcpmPositionConfigBean.class);

        // 赋值各字段
        if (highEcpmPositionConfigBean != null) {
            if (highEcpmPositionConfigBean.successConfigs != null) {
                for (HighEcpmPositionConfigBean.SuccessPositionConfigItem item : highEcpmPositionConfigBean.successConfigs) {
                    // The pool id and name are copied into the position fields first, so the
                    // following fillItemFields reads them from the item and writes them into its
                    // ad and bid items. The pool id also becomes the position id.
                    item.setCpAdPosId(item.getAdPoolId());
                    item.setVAdPosId(item.getAdPoolId());
                    item.setAdPosName(item.getAdPoolName());
                    fillItemFields(null, item.getAdPoolId(), item, item.getAdConfig());
                    fillItemFields(null, item.getAdPoolId(), item, item.getBidConfigs());
                }
            }
            if (highEcpmPositionConfigBean.errorConfigs != null) {
                for (HighEcpmPositionConfigBean.ErrorPositionConfigItem item : highEcpmPositionConfigBean.errorConfigs) {
                    // Error pools get the same treatment as success pools.
                    item.setCpAdPosId(item.getAdPoolId());
                    item.setVAdPosId(item.getAdPoolId());
                    item.setAdPosName(item.getAdPoolName());
                    fillItemFields(null, item.getAdPoolId(), item, item.getAdConfig());
                    fillItemFields(null, item.getAdPoolId(), item, item.getBidConfigs());
                }
            }
        }

        // Called even when parsing gave null, so the callback must tolerate a null bean.
        responseCallback.onSuccess(highEcpmPositionConfigBean);
    }

    /****************** 获取所有的流量id对应的广告位ID ******************/
    public void fetchProdIdConfig(ResponseCallback<List<AdProdID2PosAdIDBean>> responseCallback) {
        configRequest.requestProdIdConfig(response -> successProdIdConfig(responseCallback, response), error -> failProdIdConfig(responseCallback, error));
    }

    private static void failProdIdConfig(ResponseCallback responseCallback, VolleyError volleyError) {
        // Unlike the other fail handlers, this passes null instead of the error message.
        responseCallback.onFail(null);
    }

    private static void successProdIdConfig(ResponseCallback responseCallback, JSONObject response) {
        // The beans come from a single array field of the response; if that field is missing or
        // not an array, it counts as a failure with a null message.
        JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
        if (jsonArray == null) {
            responseCallback.onFail(null);
            return;
        }
        List<AdProdID2PosAdIDBean> beanList = JSON.parseArray(jsonArray.toString(), AdProdID2PosAdIDBean.class);

        responseCallback.onSuccess(beanList);
    }
}
