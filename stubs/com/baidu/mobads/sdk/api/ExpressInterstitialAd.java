// Stand-in for the Baidu ad SDK's ExpressInterstitialAd: load() answers on the main thread (loaded and
// material downloaded, or no ad when no ad place is named); show() reports exposure, click and close.
// No ad is served from anywhere.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ExpressInterstitialAd {

    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onNoAd(-1, "");
            } else {
                ready = true;
                listener.onADLoaded();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Fires exposure, click and close at once on the caller's thread, whatever isReady says. The
     * real ad waits for the user.
     */
    public void show(Activity activity) {
        ready = false;
        listener.onADExposed();
        listener.onAdClick();
        listener.onAdClose();
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingFail(String reason) {
    }
}
