/*
 * A NetRequest subclass that only forwards its builder to the parent constructor. builder and
 * create are two more names for NetRequest.requestBuilder.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * 签名的 JSON 请求；构建器的几种入口名
 */
public class HttpRequest extends NetRequest {

    protected HttpRequest(RequestBuilder builder) {
        super(builder);
    }

    public static RequestBuilder builder(Context context) {
        return requestBuilder(context);
    }

    public static RequestBuilder create(Context context) {
        return requestBuilder(context);
    }
}
