/*
 * Sends a POST request for the bidding configuration of one ad position and hands the parsed
 * AdConfigResponse back through a ResponseCallback. A single lazily created instance, built on the
 * application context, is reached through getInstance. requestConfig builds a JSON body from the
 * app id and one combined source string and sends it, and the static success and error handlers
 * turn the reply into one callback result.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.HttpRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public final class BiddingManager extends BaseRequest {

    /**
     * Holder-class idiom: the JVM creates the instance on first access to InstanceHolder, so
     * construction is lazy and happens once without explicit locking.
     */
    public static BiddingManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static BiddingManager instance = new BiddingManager();
    }

    private BiddingManager() {
        super(AdCoreConfig.getApplication());
    }

    @Override
    protected String getServerUrl() {
        // requestConfig builds its own URL and does not use this value.
        return null;
    }

    public final void requestConfig(String appId, String bidId, String adId, ResponseCallback<AdConfigResponse> callback) {
        ConfigRequestBody configRequestBody = new ConfigRequestBody();
        configRequestBody.appId = appId;
        (configRequestBody.sources = new ArrayList<>())
                .add(StringDecoder.decode("") + AdCoreConfig.getProductId() + StringDecoder.decode("") + bidId
                        + StringDecoder.decode("") + adId);
        // The endpoint is the base host plus two decoded path parts.
        String url = NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            // fastjson serializes the body and org.json reparses it, because the HttpRequest
            // builder takes an org.json JSONObject.
            JSONObject jsonBody = new JSONObject(JSON.toJSONString(configRequestBody));
            HttpRequest.create(context)
                    .url(url)
                    .body(jsonBody)
                    .method(Request.Method.POST)
                    .onSuccess(response -> onRequestSuccess(callback, response))
                    .onError(error -> onRequestError(callback, error))
                    .build()
                    .execute();
        } catch (Exception e) {
        }

    }

    private static void onRequestError(ResponseCallback callback, VolleyError error) {
        // The failure reason passed on is the Volley error's message.
        callback.onFail(error.getMessage());
    }

    private static void onRequestSuccess(ResponseCallback callback, JSONObject response) {
        // A null parse result is reported through onFail with a decoded message; otherwise the
        // typed response goes to onSuccess.
        AdConfigResponse info = JSON.parseObject(response.toString(), AdConfigResponse.class);
        if (info == null) {
            callback.onFail(StringDecoder.decode(""));
        } else {
            callback.onSuccess(info);
        }
    }

}
