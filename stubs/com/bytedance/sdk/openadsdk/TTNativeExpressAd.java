// Stand-in for the CSJ ad SDK's template (express) ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): no
// ad is served. Rendering gives a plain View at the requested template size. When that View is put on
// screen (attached to a window), or the ad is shown as an interstitial, it calls the show and click
// callbacks, then closes: the dismiss callback of an interstitial listener, or the dislike callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class TTNativeExpressAd {

    private final View expressAdView;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        expressAdView = new View(context);
        width = adSlot.expressWidth;
        height = adSlot.expressHeight;
        expressAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                TTAdNative.post(TTNativeExpressAd.this::shown);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * A show and a click fire together, then a close through dismiss or a dislike pick at position
     * 0; the CSJ SDK waits for the user instead.
     */
    private void shown() {
        if (listener == null) {
            return;
        }
        listener.onAdShow(expressAdView, 0);
        listener.onAdClicked(expressAdView, 0);
        if (listener instanceof AdInteractionListener) {
            ((AdInteractionListener) listener).onAdDismiss();
        } else if (dislikeCallback != null) {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "", false);
        }
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void destroy() {
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // the stand-in downloads nothing
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Render always succeeds here and echoes the slot's template size; the CSJ SDK can report
     * onRenderFail.
     */
    public void render() {
        TTAdNative.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(expressAdView, width, height);
            }
        });
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void showInteractionExpressAd(Activity activity) {
        TTAdNative.post(this::shown);
    }

    public interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {

        void onAdDismiss();
    }
}
