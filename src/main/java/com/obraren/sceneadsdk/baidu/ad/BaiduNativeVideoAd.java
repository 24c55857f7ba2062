/*
 * Adapts a Baidu NativeResponse to the shared NativeAd model and adds a lazily built video view
 * when the response carries a playable video. Text, icon, brand and images are read from the
 * response, and the button label comes from app resources based on isIsApp. Registering views
 * passes the container and click views to the SDK with a listener: on exposure it records the
 * impression and then raises the base show notification, and on click it raises the click
 * notification. The single-view registration path converts to the list path when the base class
 * does not declare it.
 */
package com.obraren.sceneadsdk.baidu.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import unnamed.StringDecoder;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeVideoAd extends NativeAd<NativeResponse> {

    /**
     * Used only to create the video view; the button label uses AdCoreConfig's context instead.
     */
    private Context context;
    private XNativeView xNativeView;

    public BaiduNativeVideoAd(Context context, NativeResponse nativeResponse, IAdListener adListener) {
        super(nativeResponse, adListener);
        this.context = context;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull View clickView) {
        boolean superSupport = true;
        // Checks whether NativeAd declares a method with the given name taking a ViewGroup and a
        // List. Because getDeclaredMethod is used, inherited methods do not count.
        try {
            //父类是否支持按 View 列表注册
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
        } catch (NoSuchMethodException e) {
            superSupport = false;
            e.printStackTrace();
        }
        // Only when that method is absent does this wrap the single click view in a one-item list
        // and delegate to the list overload. Otherwise the call returns without registering
        // anything here.
        if (!superSupport) {
            //低版本统计
            LogUtils.logw(null, StringDecoder.decode(""));
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickView);
            doRegister(container, clickViews);
        }
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public View getAdvancedView() {
        // With no video URL, or with a duration of zero or less, no video view is offered and null
        // is returned.
        if (TextUtils.isEmpty(mNativeAdObj.getVideoUrl()) || mNativeAdObj.getDuration() <= 0) {
            return null;
        }
        // The view is created and rendered once, and later calls return the cached view.
        if (xNativeView == null) {
            xNativeView = new XNativeView(context);
            //不设置宽高
            xNativeView.setShowProgress(true);
            xNativeView.setProgressBarColor(Color.GRAY);
            xNativeView.setProgressBackgroundColor(Color.BLACK);
            xNativeView.setProgressHeightInDp(1);
            xNativeView.setNativeItem(mNativeAdObj);
            xNativeView.render();
        }

        return xNativeView;
    }

    @Override
    public String getBtnText() {
        // For example, an ad for which isIsApp is true gets the download label, and any other ad
        // gets the detail label.
        int r;
        if (isIsApp()) {
            r = R.string.baidu_ad_btn_ad_download;
        } else {
            r = R.string.baidu_ad_btn_ad_detail;
        }
        return AdCoreConfig.getContext().getResources().getString(r);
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
        // Built once. A single image URL wins, the multi-picture URLs are used only when it is
        // empty, and with neither the list stays empty.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();

            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (mNativeAdObj.getMultiPicUrls() != null && mNativeAdObj.getMultiPicUrls().size() > 0) {
                mImageUrlList.addAll(mNativeAdObj.getMultiPicUrls());
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        // True only when getAdActionType returns 2; getBtnText depends on this result.
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        // Nothing is registered if the response is missing or no click views are given.
        if (mNativeAdObj != null && clickViews != null && clickViews.size() > 0) {
            ViewGroup oldContainer = container;
            // Without a container, the first click view stands in for it: the view itself if it is
            // a ViewGroup, otherwise its parent, otherwise null.
            if (container == null) {
                View baseView = clickViews.get(0);
                if (baseView instanceof ViewGroup) {
                    oldContainer = (ViewGroup) baseView;
                } else if (baseView.getParent() != null) {
                    oldContainer = (ViewGroup) baseView.getParent();
                } else {
                    oldContainer = null;
                }
            }

            // Captured as a local copy so the listener can pass the chosen container to
            // recordImpression.
            View finalOldContainer = oldContainer;
            mNativeAdObj.registerViewForInteraction(oldContainer, clickViews, clickViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposureFailed(int reason) {

                }

                @Override
                public void onADExposed() {//在这里上报曝光
                    // The impression is recorded with the SDK on the chosen container before the
                    // base show notification is raised. The failed-exposure, union-click and
                    // status-change callbacks do nothing.
                    LogUtils.logw(null, StringDecoder.decode(""));
                    //调用曝光统计
                    mNativeAdObj.recordImpression(finalOldContainer);
                    //hook上报
                    notifyAdShow();
                }

                @Override
                public void onAdUnionClick() {

                }

                @Override
                public void onAdClick() {//点击视为有效点击
                    LogUtils.logw(null, StringDecoder.decode(""));
                    notifyAdClick();
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        }
    }
}
