// Stand-in for the CSJ ad SDK's splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd): no ad is served.
// Showing adds a plain View to the container, then calls the show, click, click-eye ready (when a
// click-eye listener is set) and close callbacks; showing the click-eye window calls its click and close.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class CSJSplashAd {

    private final View splashView;
    private SplashAdListener splashAdListener;
    private SplashClickEyeListener splashClickEyeListener;

    CSJSplashAd(Context context) {
        splashView = new View(context);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public int getInteractionType() {
        return 0;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // the stand-in downloads nothing
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        splashClickEyeListener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    public int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    /**
     * Here show, click and close fire together without any user action; the CSJ SDK reports each
     * one as the user sees, taps or closes the ad.
     */
    public void showSplashView(ViewGroup container) {
        container.addView(splashView);
        TTAdNative.post(() -> {
            if (splashAdListener == null) {
                return;
            }
            splashAdListener.onSplashAdShow(this);
            splashAdListener.onSplashAdClick(this);
            if (splashClickEyeListener != null) {
                splashClickEyeListener.onSplashClickEyeReadyToShow(this);
            }
            splashAdListener.onSplashAdClose(this, 1);
        });
    }

    public void showSplashClickEyeView(ViewGroup container) {
        TTAdNative.post(() -> {
            if (splashClickEyeListener != null) {
                splashClickEyeListener.onSplashClickEyeClick();
                splashClickEyeListener.onSplashClickEyeClose();
            }
        });
    }

    public interface SplashAdListener {

        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);

        void onSplashAdClick(CSJSplashAd ad);
    }

    public interface SplashClickEyeListener {

        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
