// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a loaded self-rendered (native) ad with no content (its texts
// are empty, it has no images). Registering views reports "shown" at once and "clicked" when one of the
// clickable views is clicked. No ad is served from anywhere.
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd {

    public String getAppName() {
        return "";
    }

    public String getAdDescription() {
        return "";
    }

    public String getAppIconUrl() {
        return "";
    }

    public List<KsImage> getImageList() {
        return new ArrayList<>();
    }

    public String getActionDescription() {
        return "";
    }

    public int getInteractionType() {
        return 0;
    }

    public String getAdSource() {
        return "";
    }

    /**
     * The container is ignored. Each click view's own OnClickListener is replaced.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        listener.onAdShow(this);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
