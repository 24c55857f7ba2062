/*
 * Sends Kuaishou bid requests to the host from NetSeverUtils through the shared HttpRequest
 * builder. A single instance is held by a nested holder class, which the JVM initialises on the
 * first getInstance call. requestBid builds a one-slot BidRequest, serialises it with fastjson,
 * posts it as JSON, and reports either a parsed BidResponse or an error message through the
 * caller's callback.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import unnamed.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.HttpRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KuaishouNetClient extends BaseRequest {

    /**
     * Protected, so code outside the package and its subclasses obtains the instance through
     * getInstance; the base class receives the global AdCoreConfig context.
     */
    protected KuaishouNetClient() {
        super(AdCoreConfig.getContext());
    }

    /**
     * Holder idiom: the instance is created when this class is first loaded, on the first
     * getInstance call, under the JVM's class-initialisation lock.
     */
    private static class SingletonHolder {
        private final static KuaishouNetClient instance = new KuaishouNetClient();
    }

    public static KuaishouNetClient getInstance() {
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

    public final void requestBid(String bidId, String slotId, ResponseCallback<BidResponse> responseCallback) {
        try {
            String url = getUrl(StringDecoder.decode(""));

            // Each request carries exactly one item, holding the given slotId under the given
            // bidId.
            BidRequest bidRequest = new BidRequest();
            bidRequest.bidId = bidId;
            BidRequest.BidItem item = new BidRequest.BidItem();
            item.slotId = slotId;
            List<BidRequest.BidItem> itemList = new ArrayList<>();
            itemList.add(item);

            bidRequest.items = itemList;

            // fastjson produces the string, which org.json then parses because the request builder
            // takes a JSONObject; a JSONException here lands in the catch below.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(bidRequest));

            HttpRequest.requestBuilder(context)
                    .url(url)
                    .json(jsonObject)
                    .method(Request.Method.POST)
                    .success(response -> {
                        // The response text is parsed into BidResponse before it reaches the
                        // caller.
                        BidResponse result = JSON.parseObject(response.toString(), BidResponse.class);
                        responseCallback.onSuccess(result);
                    })
                    .fail(volleyError -> responseCallback.onFail(volleyError.getMessage()))
                    .build()
                    .request();
        } catch (JSONException e) {
            // Serialisation failures are reported through onFail synchronously, before any request
            // is sent.
            responseCallback.onFail(e.getMessage());
        }
    }
}
