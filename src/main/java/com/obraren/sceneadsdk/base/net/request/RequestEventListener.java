/*
 * Supplies an OkHttp EventListener factory that gives every call EventListener.NONE, so no request
 * events are observed.
 */
package com.obraren.sceneadsdk.base.net.request;

import okhttp3.EventListener;

/**
 * OkHttp 的请求事件监听
 */
public class RequestEventListener {

    public static EventListener.Factory factory() {
        return call -> EventListener.NONE;
    }
}
