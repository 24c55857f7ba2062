// Stand-in for the CSJ ad SDK's interstitial ad (com.bytedance.sdk.openadsdk.TTInteractionAd): no ad is
// served. Showing calls the show, click and dismiss callbacks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class TTInteractionAd {

    private AdInteractionListener listener;

    TTInteractionAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // the stand-in downloads nothing
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        // All three callbacks fire at once here; in the CSJ SDK they follow what the user does.
        TTAdNative.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onAdClicked();
            listener.onAdDismiss();
        });
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
