/*
 * Passes a launch instruction string through a fixed chain of handlers and stops at the first one
 * that reports it handled. If no handler accepts it, the instruction is dropped without any error.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.launch.handlers.LaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.MainActivityLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.ReflectLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.WebLaunchHandler;

/**
 * 把启动指令依次交给各处理者，直到有一个处理
 */
public class LaunchDispatcher {

    /**
     * Array order sets priority: the main-activity handler runs first, then the reflection
     * handler, and the web handler last. The same instances serve every call.
     */
    private static final LaunchHandler[] HANDLERS = {
            new MainActivityLaunchHandler(),
            new ReflectLaunchHandler(),
            new WebLaunchHandler()
    };

    public static void dispatch(Context context, String launch) {
        for (LaunchHandler handler : HANDLERS) {
            if (handler.handle(context, launch)) {
                return;
            }
        }
    }
}
