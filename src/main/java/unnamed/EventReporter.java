/*
 * Thin static wrappers over LogUtils: logEvent writes at info level, logExit at warning level.
 */
package unnamed;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 防沉迷事件的日志
 */
public class EventReporter {

    public static void logEvent(String tag, String msg) {
        LogUtils.logi(tag, msg);
    }

    public static void logExit(String tag, String msg) {
        LogUtils.logw(tag, msg);
    }
}
