/*
 * Enum singleton whose two checks both ask whether the AdCoreConfig params mark the app as
 * pre-initialized only.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

/**
 * 隐私协议状态：应用只做了预初始化（用户还未同意隐私协议）时，限制读取手机卡信息
 */
public enum PrivacyAgreementHelper {
    INSTANCE;

    public boolean isSimStateRestricted() {
        return isPreInitOnly();
    }

    public boolean isMobileInfoRestricted() {
        return isPreInitOnly();
    }

    private boolean isPreInitOnly() {
        // While params are still null, nothing is restricted.
        return AdCoreConfig.getParams() != null && AdCoreConfig.getParams().isOnlyPreInit();
    }
}
