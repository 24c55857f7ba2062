// Stand-in for the Baidu ad SDK's NativeResponse: the data of one native ad and its view registration.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/**
 * Holds fewer methods than the Baidu SDK's NativeResponse interface, which has more ad data
 * getters.
 */
public interface NativeResponse {

    String getBaiduLogoUrl();

    String getVideoUrl();

    int getDuration();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBrandName();

    String getTitle();

    int getAdActionType();

    int getStyleType();

    String getECPMLevel();

    void biddingSuccess(String ecpmLevel);

    void biddingFail(String reason);

    void recordImpression(View view);

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
