// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a loaded interstitial ad. Showing it goes through the
// callbacks: shown, video start, click, video end, page dismissed, closed. No ad is served from anywhere.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        // All the callbacks fire at once on the calling thread; the Kuaishou SDK reports them as
        // the ad plays and closes.
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onVideoPlayStart();
        listener.onAdClicked();
        listener.onVideoPlayEnd();
        listener.onPageDismiss();
        listener.onAdClosed();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdClosed();

        void onAdShow();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }
}
