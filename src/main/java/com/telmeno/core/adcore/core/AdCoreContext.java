/*
 * Exposes, under the core package, whatever context AdCoreConfig holds at call time.
 */
package com.telmeno.core.adcore.core;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * sdk的上下文，即初始化时传入的应用
 */
public class AdCoreContext {

    public static Context getContext() {
        return AdCoreConfig.getContext();
    }
}
