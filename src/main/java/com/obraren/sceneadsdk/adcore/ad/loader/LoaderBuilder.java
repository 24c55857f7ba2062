/*
 * Mutable holder of group settings, filled through setters and read by group constructors from
 * this package. StratifyLoaderGroup takes adWorker from it.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;

/**
 * 分层加载器组的构建参数
 */
public class LoaderBuilder {

    /**
     * Package-private so group classes can read the fields without getters.
     */
    AdWorker adWorker;
    int priority;
    String position;
    IAdListener2 adListener;
    Context context;
    AdWorkerParams params;
    String stgId;
    int adPositionType;
    String sessionId;

    public void setAdWorker(AdWorker adWorker) {
        this.adWorker = adWorker;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setAdListener(IAdListener2 adListener) {
        this.adListener = adListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(AdWorkerParams params) {
        this.params = params;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
