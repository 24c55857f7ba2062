/*
 * Builds the network calls for ad configuration on top of BaseRequest: six endpoint fields
 * resolved by StringDecoder, and one method per endpoint, all funnelling into request. request
 * builds the URL from the endpoint, attaches the JSON params and both listeners, selects method
 * code 1 and executes. Only the position config call sends a value, the ad id; the others send an
 * empty JSON object. Results and errors reach the caller only through the Volley listeners.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseRequest;

import org.json.JSONObject;

import static unnamed.StringDecoder.decode;

/**
 * 广告配置相关接口
 */
public class PositionConfigRequest extends BaseRequest {

    //广告配置
    String adConfigEndpoint = decode("");
    //广告位配置
    String positionConfigEndpoint = decode("");
    //全局配置
    String globalConfigEndpoint = decode("");
    //分广告位类型兜底配置
    String defaultConfigEndpoint = decode("");
    //高ecpm广告位配置
    String highEcpmConfigEndpoint = decode("");
    //流量id对应的广告位id
    String prodIdConfigEndpoint = decode("");

    /**
     * Protected, so only subclasses or classes in this package create these requests.
     */
    protected PositionConfigRequest(Context context) {
        super(context);
    }

    @Override
    protected String getBasePath() {
        return decode("");
    }

    protected void requestAdConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        request(adConfigEndpoint, new JSONObject(), listener, errorListener);
    }

    protected void requestPositionConfig(String adId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // If building the params throws, the error is printed and no request is sent, so neither
        // listener is ever called for this call.
        try {
            JSONObject params = new JSONObject();
            params.put(decode(""), adId);
            request(positionConfigEndpoint, params, listener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void requestGlobalConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        request(globalConfigEndpoint, new JSONObject(), listener, errorListener);
    }

    protected void requestDefaultConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        request(defaultConfigEndpoint, new JSONObject(), listener, errorListener);
    }

    protected void requestHighEcpmConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        request(highEcpmConfigEndpoint, new JSONObject(), listener, errorListener);
    }

    protected void requestProdIdConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        request(prodIdConfigEndpoint, new JSONObject(), listener, errorListener);
    }

    /**
     * Every request in this class goes through here, so a change to the method code or the builder
     * steps affects all six calls.
     */
    private void request(String endpoint, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        createBuilder()
                .url(buildUrl(endpoint))
                .params(params)
                .onResponse(listener)
                .onError(errorListener)
                .method(1)
                .build()
                .execute();
    }
}
