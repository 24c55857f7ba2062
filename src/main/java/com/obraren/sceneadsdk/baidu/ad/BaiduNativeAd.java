/*
 * Adapts a Baidu NativeResponse to the shared NativeAd result type. The getters read title,
 * description, icon, images, brand and logo straight from the wrapped response. doRegister hands
 * the caller's views to the Baidu SDK, so its click and exposure callbacks become notifyAdClick
 * and notifyAdShow. The single-view doRegister forwards to the list overload only when a
 * reflective lookup on NativeAd fails. getAdvancedView builds one video view lazily from the
 * constructor's Context and reuses it, and getImageUrlList likewise caches its list after the
 * first call.
 */
package com.obraren.sceneadsdk.baidu.ad;

import unnamed.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAd extends NativeAd<NativeResponse> {

    /**
     * Used only to build the video view; button text resolves its strings from AdCoreConfig's
     * context instead.
     */
    private final Context context;
    /**
     * Cached video view; null until the first getAdvancedView call on an ad that has video.
     */
    protected XNativeView nativeView;

    public BaiduNativeAd(Context context, NativeResponse nativeResponse, IAdListener adListener) {
        super(nativeResponse,adListener);
        this.context = context;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup vgContainer, @NonNull View positionView) {
        boolean hasFuc = false;
        try {
            // Probes whether NativeAd itself declares a method with the decoded name taking
            // (ViewGroup, List); getDeclaredMethod ignores inherited members, so only NativeAd's
            // own declarations count.
            com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            hasFuc = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // When the probe fails, the single view is wrapped in a one-element list and routed to the
        // list overload; when it succeeds, this method registers nothing.
        if (!hasFuc) {
            LogUtils.logw(null,StringDecoder.decode(""));
            List<View> views = new ArrayList<>();
            views.add(positionView);
            doRegister(vgContainer, views);
        }

    }

    @Override
    protected void doRegister(@NonNull ViewGroup vgContainer, @NonNull List<View> positionViews) {
        // Without a wrapped response or with an empty view list nothing is registered, so no click
        // or show callbacks will ever fire.
        if (mNativeAdObj == null || positionViews == null || positionViews.size() <= 0) {
            return;
        }
        // Final so the anonymous listener can capture it; every branch below assigns it exactly
        // once, and it is the view later passed to recordImpression.
        final View registerView;
        // 如果容器View为空，取positionViews的第一个View对象
        if (vgContainer == null) {
            View view = positionViews.get(0);
            // Example: a FrameLayout as the first view becomes both container and registerView; a
            // TextView inside a LinearLayout yields the LinearLayout; a detached TextView leaves
            // both null.
            if (view instanceof ViewGroup) {
                registerView = vgContainer = (ViewGroup) view;
            } else if (view.getParent() != null) {
                registerView = vgContainer = (ViewGroup) view.getParent();
            }else {
                vgContainer = null;
                registerView = null;
            }
        }else {
            registerView = vgContainer;
        }

        // The same positionViews list is passed as both view lists, so each registered view serves
        // in both roles.
        mNativeAdObj.registerViewForInteraction(vgContainer, positionViews, positionViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.logw(null,StringDecoder.decode(""));
                notifyAdClick();
            }

            @Override
            public void onADExposed() {
                LogUtils.logw(null,StringDecoder.decode(""));
                // The impression is recorded against registerView, which is null when no container
                // could be found, and only then is the show notified.
                mNativeAdObj.recordImpression(registerView);
                notifyAdShow();
            }

            @Override
            public void onADExposureFailed(int i) {

            }

            @Override
            public void onADStatusChanged() {
                LogUtils.logw(null,StringDecoder.decode(""));
            }

            @Override
            public void onAdUnionClick() {
                LogUtils.logw(null,StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public int getAdTag() {
        // Local drawable badge, as opposed to the remote logo URL returned by getAdTagUrl.
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        LogUtils.logi(null,StringDecoder.decode("")+mNativeAdObj.getBaiduLogoUrl());
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public View getAdvancedView() {
        // Video is offered only when the response has a non-empty video URL and a positive
        // duration; image-only ads get null.
        if (TextUtils.isEmpty(mNativeAdObj.getVideoUrl()) || mNativeAdObj.getDuration() <= 0) {
            LogUtils.logi(null,StringDecoder.decode(""));
            return null;
        }
        // Created once and reused, so repeated calls return the same view already bound to this
        // response.
        if (nativeView == null) {
            nativeView = new XNativeView(context);
            nativeView.setShowProgress(true);
            nativeView.setProgressBarColor(Color.GRAY);
            nativeView.setProgressBackgroundColor(Color.BLACK);
            // 设置播放进度条高度（dp）
            nativeView.setProgressHeightInDp(1);
            // 加载广告数据到view中
            nativeView.setNativeItem(mNativeAdObj);
            // render is called last, after the progress settings and the ad item are in place.
            nativeView.render();
        }
        return nativeView;
    }

    @Override
    public String getBtnText() {
        // Action type 2 (see isIsApp) selects the download label; any other type gets the detail
        // label.
        int id = isIsApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        return AdCoreConfig.getContext().getResources().getString(id);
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
        // Built once and cached in the inherited mImageUrlList, so later changes to the response
        // are not picked up.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            // A single main image wins; the multi-picture list is used only when it is empty, and
            // the list stays empty if neither exists.
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            }
            else if (mNativeAdObj.getMultiPicUrls() != null && mNativeAdObj.getMultiPicUrls().size() > 0) {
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
        // Only action type 2 counts as an app ad; getBtnText depends on this.
        return mNativeAdObj.getAdActionType() == 2;
    }

}
