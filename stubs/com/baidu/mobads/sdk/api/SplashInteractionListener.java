// Stand-in for the Baidu ad SDK's SplashInteractionListener: the splash ad callbacks.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdClick();

    void onLpClosed();

    void onAdCacheFailed();

    void onAdCacheSuccess();
}
