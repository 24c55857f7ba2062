/*
 * Generic callback that receives one result of type T.
 */
package com.obraren.sceneadsdk.support.functions.withdraw;

public interface ResultListener<T> {

    void onResult(T result);
}
