/*
 * Generic request callback: onSuccess receives the typed response and onFail a failure message.
 */
package com.obraren.sceneadsdk.base.net;

public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFail(String message);
}
