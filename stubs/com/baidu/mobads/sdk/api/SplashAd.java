// Stand-in for the Baidu ad SDK's SplashAd: load() answers on the main thread (loaded, or failed when no ad
// place is named); show() puts a plain view in the container, reports present and click, then takes the
// view away and reports dismiss. No ad is served from anywhere.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {

    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters requestParameters, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("");
            } else {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    /**
     * Ignores whether load() ran or succeeded and returns with the container as it was. The real
     * splash stays until dismissed.
     */
    public void show(ViewGroup container) {
        View splashView = new View(context);
        container.addView(splashView);
        listener.onAdPresent();
        listener.onAdClick();
        container.removeView(splashView);
        listener.onAdDismissed();
    }

    public void destroy() {
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String ecpmLevel) {
    }

    public void biddingFail(String reason) {
    }
}
