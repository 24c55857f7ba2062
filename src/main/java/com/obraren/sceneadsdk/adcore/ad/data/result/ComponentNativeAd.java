/*
 * Native ad base whose single-view registration step does nothing, so a view gets registered only
 * through the list overload that NativeAd calls 200 ms later.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 组件类广告
 */
public abstract class ComponentNativeAd<T> extends NativeAd<T> {

    public ComponentNativeAd(T nativeAdObj, @Nullable IAdListener adListener) {
        super(nativeAdObj, adListener);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup root, @NonNull View v) {
    }

}
