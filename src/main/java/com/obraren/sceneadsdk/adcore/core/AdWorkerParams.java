package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

/**
 * 广告请求参数
 */
public class AdWorkerParams {

    private ViewGroup bannerContainer;
    private String videoTips;
    private boolean shouldShowTTSplashAnim;
    private int[] drawVideoBtnColors;
    private int drawVideoBtnTextColor;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public AdWorkerParams setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
        return this;
    }

    public String getVideoTips() {
        return videoTips;
    }

    public boolean isShouldShowTTSplashAnim() {
        return shouldShowTTSplashAnim;
    }

    public int[] getDrawVideoBtnColors() {
        return drawVideoBtnColors;
    }

    public int getDrawVideoBtnTextColor() {
        return drawVideoBtnTextColor;
    }
}
