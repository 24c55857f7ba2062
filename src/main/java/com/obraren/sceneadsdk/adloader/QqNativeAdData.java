/*
 * Adapts a NativeUnifiedADData from the com.qq.e SDK to the shared NativeAd model. Title,
 * description, icon and images are read straight from the SDK object. Registering views installs
 * an event listener that turns SDK exposure and click events into the base class's show and click
 * notifications. From the constructor, only the native ad, the listener and sourceType are kept.
 */
package com.obraren.sceneadsdk.adloader;

import unnamed.StringDecoder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通自渲染广告数据
 */
public class QqNativeAdData extends NativeAd<NativeUnifiedADData> {

    private final String sourceType;

    public QqNativeAdData(NativeUnifiedADData nativeAd, VideoOption videoOption, String sceneAdId, String sourceType,
                          String positionId, IAdListener adListener) {
        super(nativeAd, adListener);
        this.sourceType = sourceType;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup containerView, @NonNull List<View> clickViewList) {
        // With no SDK object, no views are bound and no show or click events will ever be
        // reported.
        if (mNativeAdObj == null) {
            return;
        }

        // SDK exposure maps to notifyAdShow and SDK click maps to notifyAdClick.
        mNativeAdObj.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }
        });
        // Binding uses the container's own context, and every view in clickViewList is registered
        // as clickable.
        mNativeAdObj.bindAdToView(containerView.getContext(), containerView, clickViewList);
    }

    @Override
    public void unRegisterView() {
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // The list is built on the first call and cached in the inherited field. A null SDK list
        // yields an empty list, and later changes on the SDK side are not reflected.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();

            List<String> images = mNativeAdObj.getImgList();
            if (images != null) {
                mImageUrlList.addAll(images);
            }
        }

        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        // Always returns the shared default label, whether or not the ad is an app.
        return DEFAULT_BTN_TEXT;
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isAppAd();
    }

    @Override
    public String getSource() {
        return StringDecoder.decode("");
    }

    @Override
    public int getAdTag() {
        // Returns 0 here, where the Baidu video ad returns a logo mipmap id.
        return 0;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public View getAdvancedView() {
        // No extra view is offered, so callers always get null.
        return null;
    }
}
