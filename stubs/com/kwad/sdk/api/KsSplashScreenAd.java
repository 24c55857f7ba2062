// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a loaded splash ad. Its view is a plain View that reports
// "show start" when it is attached to a window, "clicked" when it is clicked, and "show end" when its
// countdown (5 s on the main thread) runs out. No ad is served from anywhere.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {

    private static final long COUNTDOWN_MILLIS = 5000;

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        // No skip control is drawn, so onSkippedAd never fires, unlike the SDK's splash, which has
        // a skip button.
        View view = new View(context);
        view.setOnClickListener(v -> listener.onAdClicked());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShowStart();
                v.postDelayed(listener::onAdShowEnd, COUNTDOWN_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowError(int code, String extra);

        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
