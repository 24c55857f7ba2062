package com.telmeno.core.adcore.ad.data.result;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmeno.core.R;
import com.telmeno.core.adcore.core.ErrorAdListener;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NativeRender;
import unnamed.StringDecoder;

/**
 * Native创意类广告
 */
public abstract class NativeAd<T> {
    protected static final String DEFAULT_BTN_TEXT = StringDecoder.decode("");
    protected T mNativeAdObj;
    protected Handler handler;
    private boolean registered;
    protected AdListener mAdListener;
    protected List<String> mImageUrlList;
    protected NativeRender render;

    public NativeAd(T nativeAdObj, @Nullable AdListener adListener) {
        mNativeAdObj = nativeAdObj;
        setAdListener(adListener);
        handler = new Handler(Looper.getMainLooper());
        registered = false;
    }

    public void notifyAdClick() {
        ThreadUtils.runInUIThread(() -> dispatchAdClick(), false);
    }

    public void notifyAdShow() {
        ThreadUtils.runInUIThread(() -> dispatchAdShow(), false);
    }

    public void notifyAdShowFailed(com.telmeno.core.adcore.core.bean.ErrorInfo errorInfo) {
        ThreadUtils.runInUIThread(() -> dispatchAdShowFailed(errorInfo), false);
    }

    private void dispatchAdClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    private void dispatchAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShowed();
        }
    }

    private void dispatchAdShowFailed(com.telmeno.core.adcore.core.bean.ErrorInfo errorInfo) {
        if (mAdListener != null) {
            if (mAdListener instanceof ErrorAdListener) {
                ((ErrorAdListener) mAdListener).onAdShowFailed(errorInfo);
            } else {
                mAdListener.onAdShowFailed();
            }
        }
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public String getDownloadUrl() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public abstract String getBtnText();

    public abstract boolean isIsApp();

    public abstract String getSource();

    @DrawableRes
    public abstract int getAdTag();

    public abstract String getSourceType();

    public abstract View getAdvancedView();

    public String getAdTagUrl() {
        return null;
    }

    protected ViewGroup getAdTagVG(ViewGroup rootView) {
        return null;
    }


    public void registerView(@NonNull ViewGroup rootView, @NonNull View view) {
        doRegister(rootView, view);
        handler.postDelayed(() -> {
            registerViewDelayed(view, rootView);
        }, 200);
    }

    public void registerView(@NonNull ViewGroup rootView, @NonNull List<View> clickable) {
        handler.removeCallbacksAndMessages(null);
        if (!registered) {
            registered = true;
            doRegister(rootView, clickable);
        } else {
            LogUtils.logw(null, StringDecoder.decode(""));
        }

    }

    public abstract void unRegisterView();

    public void setRender(NativeRender render) {
        this.render = render;
    }

    @Nullable
    public AdListener getAdListener() {
        return mAdListener;
    }

    public void setAdListener(AdListener mAdListener) {
        this.mAdListener = mAdListener;
    }

    protected int getRenderTagKey() {
        return R.id.tag_native_render;
    }

    private void registerViewDelayed(View view, ViewGroup rootView) {
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(view);
        registerView(rootView, arrayList);
        LogUtils.logw(null, StringDecoder.decode(""));
    }

    protected void doRegister(@NonNull ViewGroup rootView, @NonNull View v) {

    }

    protected void doRegister(@NonNull ViewGroup rootView, @NonNull List<View> clickable) {

    }

    public JSONObject toJSONData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), getTitle());
        } catch (JSONException e) {
            return jsonObject;
        }
        try {
            jsonObject.put(StringDecoder.decode(""), getDescription());
        } catch (JSONException e) {
            return jsonObject;
        }
        try {
            jsonObject.put(StringDecoder.decode(""), getIconUrl());
        } catch (JSONException e) {
            return jsonObject;
        }
        try {
            jsonObject.put(StringDecoder.decode(""), getImageUrlList());
        } catch (JSONException e) {
            return jsonObject;
        }
        try {
            jsonObject.put(StringDecoder.decode(""), getBtnText());
        } catch (JSONException e) {
            return jsonObject;
        }
        return jsonObject;

    }
}
