// Stand-in for the Baidu ad SDK's ExpressInterstitialListener: the interstitial ad callbacks.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdFailed(int errorCode, String msg);

    void onADExposureFailed();

    void onADExposed();

    void onAdClick();

    void onAdClose();

    void onNoAd(int errorCode, String msg);

    void onLpClosed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
}
