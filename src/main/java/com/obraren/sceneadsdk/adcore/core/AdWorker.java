/*
 * Drives one ad slot. load destroys any previous loader group and starts a new session identified
 * by a random UUID. It then asks PositionConfigController for the position config and, on success,
 * builds a StratifyLoaderGroup through AdLoaderFactory and loads it. The group reports back
 * through onLoaderGroupLoaded or onLoaderGroupFailed, and the chosen loader is kept for show.
 * Callbacks from an older session, or ones arriving after destroy, are dropped by comparing
 * session ids.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.StratifyLoaderGroup;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.UUID;

import unnamed.StringDecoder;

/**
 * 广告请求的入口：拉取广告位配置，创建分层加载器组并加载，展示加载成功的广告
 */
public class AdWorker {

    private final Context context;
    private final TaggedStringPair sceneAdRequest;
    private final AdWorkerParams params;
    /**
     * Not final: destroy sets it to null, so every use checks it for null first.
     */
    private IAdListener listener;
    /**
     * Built once from the constructor's listener and never cleared by destroy.
     */
    private final IAdListener2 adListener;

    private StratifyLoaderGroup loaderGroup;
    private AdLoader succeedLoader;
    /**
     * 最近一次加载的会话id，之前的加载与销毁后的配置结果不再处理
     */
    private String sessionId;

    /**
     * @param sceneAdRequest 广告请求，tag 为sdk的广告位id
     */
    public AdWorker(Context context, TaggedStringPair sceneAdRequest, AdWorkerParams params, IAdListener listener) {
        this.context = context;
        this.sceneAdRequest = sceneAdRequest;
        this.params = params;
        this.listener = listener;
        this.adListener = new AdListenerAdapter(listener, null);
    }

    /**
     * 加载广告
     */
    public void load() {
        if (loaderGroup != null) {
            // The previous group is destroyed before the new session starts, so two groups are not
            // left loading for the same worker.
            loaderGroup.destroy();
            loaderGroup = null;
        }
        succeedLoader = null;
        // A local copy captured by the callbacks; comparing it with the field later tells whether
        // this load is still the latest.
        final String sessionId = UUID.randomUUID().toString();
        this.sessionId = sessionId;
        final long requestTime = SystemClock.uptimeMillis();
        PositionConfigController.getInstance(context).fetchPositionConfig(AdCoreConfig.getPrdId(), getPosition(),
                new IPositionConfigListener() {
                    @Override
                    public void onGetConfigSuccess(PositionConfigBean positionConfigBean) {
                        // Drops a result from an earlier load() or one that arrives after
                        // destroy(), whose null session id never equals a UUID string.
                        if (!sessionId.equals(AdWorker.this.sessionId)) {
                            return;
                        }
                        AdLoaderFactory.StratifyRequest request = new AdLoaderFactory.StratifyRequest();
                        request.sessionId = sessionId;
                        request.preLoad = false;
                        request.context = context;
                        request.positionConfig = positionConfigBean;
                        request.worker = AdWorker.this;
                        // Time spent fetching the position config, in uptime milliseconds since
                        // requestTime.
                        request.requestConfigTimeCost = SystemClock.uptimeMillis() - requestTime;
                        request.sceneAdRequest = sceneAdRequest;
                        loaderGroup = AdLoaderFactory.createLoaderStratifyGroup(request);
                        // A null group is treated as a load failure, so the listener still hears
                        // onAdFailed.
                        if (loaderGroup == null) {
                            onLoaderGroupFailed();
                            return;
                        }
                        loaderGroup.load();
                    }

                    @Override
                    public void onGetConfigFail(int code, String message) {
                        if (!sessionId.equals(AdWorker.this.sessionId)) {
                            return;
                        }
                        LogUtils.loge(null, StringDecoder.decode("") + getPosition() + StringDecoder.decode("") + code + message);
                        if (listener != null) {
                            listener.onAdFailed(code + StringDecoder.decode("") + message);
                        }
                    }
                });
    }

    /**
     * 展示加载成功的广告
     */
    public void show(Activity activity) {
        // Without a loaded ad, the show failure goes to adListener rather than to listener.
        if (succeedLoader == null) {
            adListener.onAdShowFailed();
            return;
        }
        succeedLoader.show(activity);
    }

    public void destroy() {
        if (loaderGroup != null) {
            loaderGroup.destroy();
            loaderGroup = null;
        }
        succeedLoader = null;
        // Clearing the session id makes any pending config callbacks return early.
        sessionId = null;
        listener = null;
    }

    /**
     * 加载器组选出的广告
     */
    public void onLoaderGroupLoaded(AdLoader loader) {
        // The loader is kept for show until the next load or destroy clears it.
        succeedLoader = loader;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * 加载器组全部加载失败
     */
    public void onLoaderGroupFailed() {
        if (listener != null) {
            listener.onAdFailed(StringDecoder.decode(""));
        }
    }

    public String getPosition() {
        return sceneAdRequest.getTag();
    }

    public IAdListener2 getADListener() {
        return adListener;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    /**
     * 填充高价模式（只加载三方ecpm高于最低ecpm的广告）：AdWorker 不开启
     */
    public boolean isFillHighEcpmMode() {
        return false;
    }

    public Double getLowestEcmp() {
        // Returns null rather than a number, so callers must handle null.
        return null;
    }
}
