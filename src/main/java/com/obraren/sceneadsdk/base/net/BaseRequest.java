/*
 * Base for API request classes. The URL is built from the server host and a chain of overridable
 * path hooks, and requests go through builders from NetRequest. Each hook defaults to the one
 * below it, so overriding getBasePath alone also changes getApiPath, getPath and getFunName.
 * buildUrl joins the base URL, that function name and an endpoint through NetSeverUtils.getUrl.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import unnamed.StringDecoder;

/**
 * 接口请求的基类：子类给出主机与路径，再用构建器发出请求
 */
public abstract class BaseRequest {

    protected Context context;

    protected BaseRequest(Context context) {
        this.context = context;
    }

    protected String getServerUrl() {
        return NetSeverUtils.getHostCommerceNew();
    }

    protected String getBaseUrl() {
        return getServerUrl();
    }

    protected String getBasePath() {
        return StringDecoder.decode("");
    }

    protected String getApiPath() {
        return getBasePath();
    }

    protected String getPath() {
        return getApiPath();
    }

    protected String getFunName() {
        return getPath();
    }

    protected String getUrl(String funName, String endpoint) {
        return NetSeverUtils.getUrl(getBaseUrl(), funName, endpoint);
    }

    protected String getUrl(String endpoint) {
        return getUrl(getFunName(), endpoint);
    }

    protected String buildUrl(String endpoint) {
        return getUrl(endpoint);
    }

    protected NetRequest.RequestBuilder requestBuilder() {
        return NetRequest.requestBuilder(context);
    }

    protected NetRequest.RequestBuilder createBuilder() {
        return requestBuilder();
    }
}
