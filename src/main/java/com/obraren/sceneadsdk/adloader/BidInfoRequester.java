/*
 * Sends a server-to-server bid request for an app id, position id and buyer id, and hands the
 * parsed bid list to a callback. The single instance reuses BaseRequest for building the URL and
 * holding the context. HttpRequest sends a Volley POST whose JSON body is built from a BidRequest.
 */
package com.obraren.sceneadsdk.adloader;

import unnamed.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.HttpRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通S2S竞价请求
 */
public class BidInfoRequester extends BaseRequest {

    /**
     * Takes its context from AdCoreConfig, so that config must already hold a context before
     * getInstance is first called.
     */
    protected BidInfoRequester() {
        super(AdCoreConfig.getContext());
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialization guarantees only one instance is made.
     */
    private static class SingletonHolder {
        private final static BidInfoRequester instance = new BidInfoRequester();
    }

    public static BidInfoRequester getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected String getApiPath() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getBaseUrl() {
        return NetSeverUtils.getBaseHost();
    }

    public final void requestBids(String appId, String posId, String buyerId, ResponseCallback<BidResponse> responseCallback) {
        try {
            String url = getUrl(StringDecoder.decode(""));

            BidRequest bidRequest = new BidRequest();
            bidRequest.appId = appId;
            bidRequest.posId = posId;
            bidRequest.buyerId = buyerId;

            // The bean is serialized with fastjson and reparsed into an org.json object because
            // the builder takes a JSONObject. A JSONException from this step ends in onFail.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(bidRequest));

            // On success, the response text is parsed into a BidResponse. On failure, the
            // VolleyError message is forwarded, and that message may be null.
            HttpRequest.requestBuilder(context)
                    .url(url)
                    .json(jsonObject)
                    .method(Request.Method.POST)
                    .success(response -> responseCallback.onSuccess(JSON.parseObject(response.toString(), BidResponse.class)))
                    .fail(volleyError -> responseCallback.onFail(volleyError.getMessage()))
                    .build()
                    .request();
        } catch (JSONException e) {
            responseCallback.onFail(e.getMessage());
        }
    }

    public static class BidRequest {
        public String appId;
        public String posId;
        public String buyerId;
    }
}
