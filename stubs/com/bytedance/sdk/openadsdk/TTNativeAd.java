// Stand-in for the CSJ ad SDK's native (self-rendered) ad (com.bytedance.sdk.openadsdk.TTNativeAd): no ad
// is served, so it has no texts or images and a plain View as its ad view. The first registering of the
// host's views shows the ad: it calls the show and click callbacks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTNativeAd {

    private final View adView;
    private boolean shown;

    TTNativeAd(Context context) {
        adView = new View(context);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void destroy() {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // the stand-in downloads nothing
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (shown) {
            return;
        }
        shown = true;
        // This stub reports a show and a click at once, and only on the first registration; the
        // CSJ SDK reports them as the ad is seen and tapped.
        TTAdNative.post(() -> {
            listener.onAdShow(this);
            listener.onAdClicked(container, this);
        });
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getSource() {
        return "";
    }

    public int getInteractionType() {
        return 0;
    }

    public String getButtonText() {
        return "";
    }

    public View getAdView() {
        return adView;
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
