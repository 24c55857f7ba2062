// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a loaded draw (full-screen feed video) ad. Its view is a plain
// View that reports "shown" and "video start" when it is attached to a window and "clicked" when it is clicked.
// No ad is served from anywhere.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd {

    private AdInteractionListener listener;
    private View drawView;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new View(context);
            drawView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            // Here every attach reports a show and a video start, though nothing plays; the
            // Kuaishou SDK reports the start when playback begins.
            drawView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow();
                        listener.onVideoPlayStart();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return drawView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayError();

        void onVideoPlayEnd();

        void onVideoPlayResume();
    }
}
