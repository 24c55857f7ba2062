/*
 * Volley-based request for ad error statistics built on BaseRequest. AdStatisticController creates
 * one with the application context and calls postStatistic from adErrorStat.
 */
package com.obraren.sceneadsdk.statistics.net;

import unnamed.StringDecoder;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseRequest;

import org.json.JSONObject;

public class AdStatisticRequest extends BaseRequest {

    private final String path = StringDecoder.decode("");

    protected AdStatisticRequest(Context context) {
        super(context);
    }

    /**
     * Overrides BaseRequest's URL with a decoded constant.
     */
    @Override
    protected String getUrl() {
        return StringDecoder.decode("");
    }

    /**
     * Receives the error details together with Volley success and error listeners for a JSON
     * reply.
     */
    protected void postStatistic(int hashCode,
                                 String sspId,
                                 String adId,
                                 String localMsg,
                                 String remoteMsg,
                                 Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
    }
}
