package com.telmeno.core.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmeno.core.adcore.core.AdListener;

/**
 * 组件类广告
 */
public abstract class ComponentNativeAd<T> extends NativeAd<T> {

    public ComponentNativeAd(T nativeAdObj, @Nullable AdListener adListener) {
        super(nativeAdObj, adListener);
    }

    @Override
    public void doRegister(@NonNull ViewGroup root, @NonNull View v) {
    }

}
