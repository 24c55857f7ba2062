/*
 * Fluent holder for per-request display options. Each setter stores its value and returns this so
 * calls can be chained, and unset fields stay null, false or 0.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

/**
 * 广告请求参数
 */
public class AdWorkerParams {

    private ViewGroup bannerContainer;
    private String videoTips;
    private boolean shouldShowTTSplashAnim;
    /**
     * Colours for a gradient button; the array is stored as given, so later changes to it show
     * through.
     */
    private int[] drawVideoBtnColors;
    /**
     * 0 when unset, which as an Android colour int is fully transparent.
     */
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

    public AdWorkerParams setVideoTips(String videoTips) {
        this.videoTips = videoTips;
        return this;
    }

    public boolean isShouldShowTTSplashAnim() {
        return shouldShowTTSplashAnim;
    }

    public AdWorkerParams setShouldShowTTSplashAnim(boolean shouldShowTTSplashAnim) {
        this.shouldShowTTSplashAnim = shouldShowTTSplashAnim;
        return this;
    }

    public int[] getDrawVideoBtnColors() {
        return drawVideoBtnColors;
    }

    public AdWorkerParams setDrawVideoBtnColors(int[] drawVideoBtnColors) {
        this.drawVideoBtnColors = drawVideoBtnColors;
        return this;
    }

    public int getDrawVideoBtnTextColor() {
        return drawVideoBtnTextColor;
    }

    public AdWorkerParams setDrawVideoBtnTextColor(int drawVideoBtnTextColor) {
        this.drawVideoBtnTextColor = drawVideoBtnTextColor;
        return this;
    }
}
