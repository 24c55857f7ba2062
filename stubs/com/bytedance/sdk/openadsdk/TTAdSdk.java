// Stand-in for the CSJ ad SDK's entry (com.bytedance.sdk.openadsdk.TTAdSdk): hands out the one stand-in
// ad manager.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
