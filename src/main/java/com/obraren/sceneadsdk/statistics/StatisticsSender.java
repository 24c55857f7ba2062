/*
 * Sends statistics through BaseRequest: uploadEvent wraps an event id and its properties into one
 * JSON body and posts it to a path built by buildUrl, while requestUrl fires a plain request at a
 * full URL.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.android.volley.Request;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 统计事件上报到服务器
 */
public class StatisticsSender extends BaseRequest {

    public StatisticsSender(Context context) {
        super(context);
    }

    @Override
    protected String getBasePath() {
        return StringDecoder.decode("");
    }

    /**
     * 上报一个事件及其属性
     */
    public void uploadEvent(String eventId, JSONObject params) {
        try {
            JSONObject event = new JSONObject();
            event.put(StringDecoder.decode(""), eventId);
            // JSONObject.put with a null value removes the key, so null params sends the event id
            // alone.
            event.put(StringDecoder.decode(""), params);
            createBuilder()
                    .url(buildUrl(StringDecoder.decode("")))
                    .params(event)
                    .method(Request.Method.POST)
                    .build()
                    .execute();
        } catch (JSONException e) {
            // A JSON failure prints the trace and drops the event; nothing is sent.
            e.printStackTrace();
        }
    }

    /**
     * 请求一个回调地址
     */
    public void requestUrl(String url) {
        // The URL is used as given, without buildUrl, and no method is set here.
        NetRequestBuilder.requestBuilder(context).url(url).build().request();
    }
}
