/*
 * Callback reporting whether a valid launch instruction was obtained, together with it.
 */
package com.obraren.sceneadsdk.support.functions.launch;

public interface LaunchCallback {

    /**
     * @param valid    是否取得有效的启动指令
     * @param activity 启动指令
     */
    void onResult(boolean valid, String activity);
}
