// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): loads ads by calling the listener it is given, on the main
// thread. A request for a slot id above 0 fills (as many ads as the request asks); any other slot gets no fill
// (onError). No ad is served from anywhere.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

public class KsLoadManager {

    private static final int NO_FILL = 40003;

    private final Handler handler = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    /**
     * The scene is ignored, and every call returns a fresh random UUID rather than a token that
     * the SDK builds for server bidding.
     */
    public String getBidRequestToken(KsScene scene) {
        return UUID.randomUUID().toString();
    }

    private static <T> List<T> make(KsScene scene, Supplier<T> maker) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
            list.add(maker.get());
        }
        return list;
    }

    private static boolean fills(KsScene scene) {
        return scene.getPosId() > 0;
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        handler.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            List<KsFullScreenVideoAd> list = make(scene, KsFullScreenVideoAd::new);
            listener.onFullScreenVideoResult(list);
            listener.onFullScreenVideoAdLoad(list);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        handler.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            List<KsRewardVideoAd> list = make(scene, KsRewardVideoAd::new);
            listener.onRewardVideoResult(list);
            listener.onRewardVideoAdLoad(list);
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        handler.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            listener.onNativeAdLoad(make(scene, KsNativeAd::new));
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        handler.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            listener.onFeedAdLoad(make(scene, KsFeedAd::new));
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        handler.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            listener.onDrawAdLoad(make(scene, KsDrawAd::new));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        handler.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            List<KsInterstitialAd> list = make(scene, KsInterstitialAd::new);
            listener.onRequestResult(list.size());
            listener.onInterstitialAdLoad(list);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        handler.post(() -> {
            if (!fills(scene)) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> list);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);

        void onRequestResult(int adNumber);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }
}
