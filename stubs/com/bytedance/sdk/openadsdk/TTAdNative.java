// Stand-in for the CSJ ad SDK's loader (com.bytedance.sdk.openadsdk.TTAdNative): no ad is served from
// anywhere. Each load answers the listener it was given on the main thread: a request with a code id is
// filled with plain stand-in ads (as many as the slot's ad count), a request without one gets a no-fill error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class TTAdNative {

    static final int NO_FILL = -1;
    static final String NO_FILL_MSG = "no fill: request has no code id";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Every load and show callback in these stubs is posted here, so it runs on the main thread
     * after the calling method has returned.
     */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean noFill(AdSlot adSlot) {
        return adSlot == null || TextUtils.isEmpty(adSlot.codeId);
    }

    private static <T> List<T> fill(AdSlot adSlot, Supplier<T> ad) {
        List<T> ads = new ArrayList<>();
        // This stub always serves exactly adCount ads; the CSJ SDK may return fewer than asked.
        for (int i = 0; i < adSlot.adCount; i++) {
            ads.add(ad.get());
        }
        return ads;
    }

    /**
     * The timeout is ignored here; the CSJ SDK fails the splash load when the timeout runs out.
     */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        post(() -> {
            // Here only a missing slot or code id fails, always with code -1; the CSJ SDK fails
            // for its own reasons with its own codes.
            if (noFill(adSlot)) {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, NO_FILL_MSG));
                return;
            }
            listener.onSplashLoadSuccess();
            // Render failure is never reported by this stub.
            listener.onSplashRenderSuccess(new CSJSplashAd(context));
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        post(() -> {
            if (noFill(adSlot)) {
                listener.onError(NO_FILL, NO_FILL_MSG);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        post(() -> {
            if (noFill(adSlot)) {
                listener.onError(NO_FILL, NO_FILL_MSG);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        post(() -> {
            if (noFill(adSlot)) {
                listener.onError(NO_FILL, NO_FILL_MSG);
                return;
            }
            listener.onNativeAdLoad(fill(adSlot, () -> new TTNativeAd(context)));
        });
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        post(() -> {
            if (noFill(adSlot)) {
                listener.onError(NO_FILL, NO_FILL_MSG);
                return;
            }
            listener.onFeedAdLoad(fill(adSlot, () -> new TTFeedAd(context)));
        });
    }

    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        post(() -> {
            if (noFill(adSlot)) {
                listener.onError(NO_FILL, NO_FILL_MSG);
                return;
            }
            listener.onDrawFeedAdLoad(fill(adSlot, () -> new TTDrawFeedAd(context)));
        });
    }

    public void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener) {
        post(() -> {
            if (noFill(adSlot)) {
                listener.onError(NO_FILL, NO_FILL_MSG);
                return;
            }
            listener.onInteractionAdLoad(new TTInteractionAd());
        });
    }

    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    private void loadExpress(AdSlot adSlot, NativeExpressAdListener listener) {
        post(() -> {
            if (noFill(adSlot)) {
                listener.onError(NO_FILL, NO_FILL_MSG);
                return;
            }
            listener.onNativeExpressAdLoad(fill(adSlot, () -> new TTNativeExpressAd(context, adSlot)));
        });
    }

    public interface CSJSplashAdListener {

        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {

        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeAdListener {

        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener {

        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {

        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {

        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface InteractionAdListener {

        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }
}
