/*
 * Wraps a native ad object of type T, exposes its creative fields through abstract getters, and
 * forwards click, show and show-failure events to an optional listener on the main thread.
 * Registering a single view calls the single-view hook at once, then retries through the list
 * overload 200 ms later on a main-looper Handler. The list overload cancels anything still pending
 * on that Handler and lets only the first registration reach the list hook. toJSONData copies the
 * title, description, icon, image list and button text into a JSONObject.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Native创意类广告
 */
public abstract class NativeAd<T> {
    protected static final String DEFAULT_BTN_TEXT = StringDecoder.decode("");
    protected T mNativeAdObj;
    /**
     * Bound to the main looper, so the delayed registration runs on the main thread; the list
     * overload clears every callback queued on it.
     */
    protected Handler handler;
    /**
     * Once the first list registration sets this to true, later list registrations only log a
     * warning instead of reaching doRegister.
     */
    private boolean registered;
    protected IAdListener mAdListener;
    protected List<String> mImageUrlList;

    public NativeAd(T nativeAdObj, @Nullable IAdListener adListener) {
        mNativeAdObj = nativeAdObj;
        setAdListener(adListener);
        handler = new Handler(Looper.getMainLooper());
        registered = false;
    }

    /**
     * Each notify method posts its dispatch to the main thread, so the listener is called there
     * whatever thread reports the event; a null listener turns the dispatch into a no-op.
     */
    public void notifyAdClick() {
        ThreadUtils.postToMainThread(() -> dispatchAdClick(), false);
    }

    public void notifyAdShow() {
        ThreadUtils.postToMainThread(() -> dispatchAdShow(), false);
    }

    public void notifyAdShowFailed(ErrorInfo errorInfo) {
        ThreadUtils.postToMainThread(() -> dispatchAdShowFailed(errorInfo), false);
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

    private void dispatchAdShowFailed(ErrorInfo errorInfo) {
        if (mAdListener != null) {
            // A listener implementing IAdListener2 receives the ErrorInfo; a plain IAdListener
            // gets the no-argument callback and the error details are dropped.
            if (mAdListener instanceof IAdListener2) {
                ((IAdListener2) mAdListener).onAdShowFailed(errorInfo);
            } else {
                mAdListener.onAdShowFailed();
            }
        }
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    /**
     * These optional getters return null by default, so callers must handle null unless a subclass
     * overrides them.
     */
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


    /**
     * If the list overload is called directly within the 200 ms, it removes this pending call; if
     * it is called afterwards, the flag is already set, so the delayed call only logs. Either way,
     * the list hook runs once.
     */
    public void registerView(@NonNull ViewGroup rootView, @NonNull View view) {
        doRegister(rootView, view);
        handler.postDelayed(() -> {
            registerViewDelayed(view, rootView);
        }, 200);
    }

    public void registerView(@NonNull ViewGroup rootView, @NonNull List<View> clickable) {
        // Passing null removes every pending callback and message on this Handler, which also
        // cancels a delayed registration queued by the single-view overload.
        handler.removeCallbacksAndMessages(null);
        if (!registered) {
            registered = true;
            doRegister(rootView, clickable);
        } else {
            LogUtils.logw(null, StringDecoder.decode(""));
        }

    }

    public abstract void unRegisterView();

    @Nullable
    public IAdListener getAdListener() {
        return mAdListener;
    }

    public void setAdListener(IAdListener mAdListener) {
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

    /**
     * Each put has its own try, so a JSONException returns the object built so far and leaves the
     * remaining fields out; on Android a null value removes the key rather than storing null.
     */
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
            jsonObject.put(StringDecoder.decode(""), new JSONArray(getImageUrlList()));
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
