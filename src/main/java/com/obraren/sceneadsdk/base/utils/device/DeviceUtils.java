/*
 * Looks up an installed app's label through PackageManager, and turns a source type into the name
 * used in bidding notices.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息工具类
 */
public class DeviceUtils {

    /**
     * 获取应用名称
     *
     * @param context     任意context
     * @param packageName 应用包名
     * @return 应用名称，找不到应用时为空字符串
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 ask for no extra data. A package that is not installed throws
            // NameNotFoundException, which becomes an empty name.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 广告源的名称（竞价通知中用）：广告源类型本身
     */
    public static String toSourceName(String sourceType) {
        // Null becomes an empty string; any other value passes through unchanged.
        return sourceType == null ? "" : sourceType;
    }
}
