/*
 * Adapts a Kuaishou KsNativeAd to the SDK's NativeAd type: text, icon, images and button label are
 * read straight from the wrapped ad, and clicks and impressions that Kuaishou reports after
 * registration are passed to the NativeAd notify methods. Registration needs a wrapped ad and at
 * least one click view. The image list is built once and then reused. Several members return fixed
 * values: tag 0, no advanced view, and unregistering does nothing.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import unnamed.StringDecoder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手自渲染广告数据
 */
public class KuaishouNativeAdData extends NativeAd<KsNativeAd> {

    public KuaishouNativeAdData(KsNativeAd nativeAd, IAdListener adListener) {
        super(nativeAd, adListener);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup containerView, @NonNull List<View> clickViewList) {
        // With no wrapped ad or no click views nothing is registered, so this object never reports
        // a show or click for that view.
        if (mNativeAdObj == null || clickViewList == null || clickViewList.size() <= 0) {
            return;
        }

        mNativeAdObj.registerViewForInteraction(containerView, clickViewList, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    @Override
    public void unRegisterView() {
    }

    @Override
    public String getTitle() {
        // The app name serves as the title.
        return mNativeAdObj.getAppName();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built on the first call from the wrapped ad's images and kept in mImageUrlList, so later
        // calls return the same list; with no images the list is empty, not null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();

            List<KsImage> images = mNativeAdObj.getImageList();
            if (images != null) {
                for (KsImage image : images) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }

        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        String buttonText = mNativeAdObj.getActionDescription();
        // Falls back to DEFAULT_BTN_TEXT when the ad gives a null or empty label.
        return TextUtils.isEmpty(buttonText) ? DEFAULT_BTN_TEXT : buttonText;
    }

    @Override
    public boolean isIsApp() {
        // Only interaction type 1 gives true; every other value gives false.
        return mNativeAdObj.getInteractionType() == 1;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getAdSource();
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public View getAdvancedView() {
        return null;
    }
}
