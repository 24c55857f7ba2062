/*
 * Wraps a native ad object from the ad SDK in the app's NativeAd type, so display code reads
 * title, description, images, icon and button text through one interface. Registering views hands
 * the click views to the SDK and forwards its click and show callbacks to notifyAdClick and
 * notifyAdShow. Registration also installs a download listener tied to the loader that produced
 * the ad. unRegisterView destroys the wrapped SDK object.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.R;

import java.util.ArrayList;
import java.util.List;

public class CsjNativeAd extends NativeAd<TTNativeAd> {

    /**
     * Loader passed to the download listener so download and install events are reported against
     * it.
     */
    private AdLoader adLoader;

    public CsjNativeAd(TTNativeAd nativeAd, IAdListener adListener, AdLoader adLoader) {
        super(nativeAd, adListener);
        this.adLoader = adLoader;
    }

    @Override
    public void unRegisterView() {
        try {
            mNativeAdObj.destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    protected void doRegister(@NonNull ViewGroup containerView, @NonNull List<View> clickViewList) {
        // With no SDK object or no click views there is nothing to register, so the call returns
        // silently.
        if (mNativeAdObj == null || clickViewList == null || clickViewList.size() <= 0) {
            return;
        }

        // A null container is replaced by the first click view if it is a ViewGroup, otherwise by
        // that view's parent cast to ViewGroup; with no parent the container stays null.
        if (containerView == null) {
            View view = clickViewList.get(0);
            if (view instanceof ViewGroup) {
                containerView = (ViewGroup) view;
            } else {
                containerView = view.getParent() != null ? (ViewGroup) view.getParent() : null;
            }
        }

        // The same views serve as both normal click views and creative click views, each passed as
        // its own copy of the caller's list.
        List<View> finalClickViewList = new ArrayList<>(clickViewList);
        List<View> creativeViewList = new ArrayList<>(clickViewList);

        mNativeAdObj.setDownloadListener(new AppDownloadInstallListener(adLoader));

        mNativeAdObj.registerViewForInteraction(containerView, finalClickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            // Ordinary clicks and creative clicks both report the same single click event.
            @Override
            public void onAdClicked(View view, TTNativeAd adBean) {
                notifyAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd adBean) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // The SDK's show callback is the point where the ad counts as shown.
                notifyAdShow();
            }
        });
    }

    @Override
    public void doRegister(@NonNull ViewGroup containerView, @NonNull View clickView) {
        // hasApi is set only when NativeAd declares a method with the decoded name taking
        // (ViewGroup, List); in that case this method registers nothing itself.
        boolean hasApi = false;

        // 反射判断NativeAd是否声明了(ViewGroup, List)参数的方法
        try {
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            hasApi = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // 如果没有，使用默认的clickView添加的方式
        if (!hasApi) {
            LogUtils.logw(null, StringDecoder.decode(""));
            // Without that method the single click view is wrapped in a one-element list and
            // handled by the list overload.
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(clickView);
            doRegister(containerView, clickViewList);
        }
    }

    @Override
    public String getIconUrl() {
        TTImage images = mNativeAdObj.getIcon();
        return images != null ? images.getImageUrl() : null;
    }

    @Override
    public List<String> getImageUrlList() {
        // The URL list is built once and cached in mImageUrlList, so later calls return the same
        // list; a null SDK image list gives an empty list.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();

            List<TTImage> images = mNativeAdObj.getImageList();
            if (images != null) {
                for (TTImage image : images) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }

        return mImageUrlList;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getSource();
    }

    @Override
    public boolean isIsApp() {
        // Counts as an app ad only when the SDK interaction type equals 4.
        return mNativeAdObj.getInteractionType() == 4;
    }

    @Override
    public String getBtnText() {
        String buttonText = mNativeAdObj.getButtonText();
        // A null or empty button text falls back to a decoded default label.
        buttonText = TextUtils.isEmpty(buttonText) ? StringDecoder.decode("") : buttonText;
        return buttonText;
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_csj_ad_tag;
    }

    @Override
    public View getAdvancedView() {
        return mNativeAdObj.getAdView();
    }

}
