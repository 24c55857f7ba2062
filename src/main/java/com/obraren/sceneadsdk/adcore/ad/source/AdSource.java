/*
 * Base for ad platforms: subclasses name their platform through getSourceType. The base init only
 * marks the source ready, so isReady turns true after init unless a subclass overrides init
 * without calling it.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 广告源（广告平台）
 */
public abstract class AdSource {

    protected boolean ready;

    /**
     * @return 广告平台标识
     */
    public abstract String getSourceType();

    public boolean isReady() {
        return ready;
    }

    /**
     * 初始化广告平台
     */
    public void init(Context context, SceneAdParams params) {
        ready = true;
    }

    /**
     * 是否开启个性化推荐广告
     */
    public void personalEnable(boolean enable) {
    }

    /**
     * @return 参数中该平台的应用id
     */
    public String getAppId() {
        return "";
    }
}
