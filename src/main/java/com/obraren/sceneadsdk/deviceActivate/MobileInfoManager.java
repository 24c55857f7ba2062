/*
 * Reads the SIM operator code from TelephonyManager on first request and caches it in an eagerly
 * created process-wide singleton.
 */
package com.obraren.sceneadsdk.deviceActivate;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * 手机卡信息（运营商编号），读取一次后缓存
 */
public class MobileInfoManager {

    private static final MobileInfoManager instance = new MobileInfoManager();

    private String mobileInfo;

    public static MobileInfoManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent first calls query the service once; a missing service caches ""
     * which, being non-null, is never retried.
     */
    public synchronized String getMobileInfo() {
        if (mobileInfo == null) {
            TelephonyManager manager = (TelephonyManager) AdCoreConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            mobileInfo = manager != null ? manager.getSimOperator() : "";
        }
        return mobileInfo;
    }
}
