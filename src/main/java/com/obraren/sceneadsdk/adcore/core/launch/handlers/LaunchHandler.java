package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;

/**
 * 启动指令处理
 */
public abstract class LaunchHandler {

    /**
     * @return 是否已处理该指令
     */
    public abstract boolean handle(Context context, String launch);
}
