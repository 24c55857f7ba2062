/*
 * Sends an activation report and chains a second report on its outcome: after success it sends
 * device info and only logs that result, after failure it reports the error code and message
 * instead. The activated flag is the only state kept.
 */
package com.obraren.sceneadsdk.deviceActivate;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.request.ActivateRequest;
import com.obraren.sceneadsdk.deviceActivate.request.DeviceInfoRequest;

import unnamed.StringDecoder;

/**
 * 设备激活：sdk初始化时上报激活，成功后上报设备信息，失败时上报错误
 */
public class DeviceActivateManager {

    private static volatile DeviceActivateManager instance;

    /**
     * Volatile so a value set in the response callback is seen by isActivated on other threads;
     * nothing here resets it to false.
     */
    private volatile boolean activated;

    public static DeviceActivateManager getInstance() {
        if (instance == null) {
            synchronized (DeviceActivateManager.class) {
                if (instance == null) {
                    instance = new DeviceActivateManager();
                }
            }
        }
        return instance;
    }

    public boolean isActivated() {
        return activated;
    }

    public void activate(Context context) {
        new ActivateRequest(context).reportActivation(response -> {
            // Set before the device-info report, so isActivated is true whatever that report's
            // outcome.
            activated = true;
            new DeviceInfoRequest(context).reportDeviceInfo(
                    info -> LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("")),
                    error -> LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage()));
        }, error -> {
            // Server errors carry their own code; any other VolleyError, such as a timeout, is
            // reported as -1.
            int code = error instanceof StarbabaServerError ? ((StarbabaServerError) error).getErrorCode() : -1;
            new DeviceInfoRequest(context).reportError(code, error.getMessage());
        });
    }
}
