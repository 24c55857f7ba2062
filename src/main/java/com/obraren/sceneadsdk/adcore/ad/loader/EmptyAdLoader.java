/*
 * Placeholder loader that fails every load at once and shows nothing.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 空广告加载器：没有对应的广告平台或广告类型时使用，加载即失败
 */
public class EmptyAdLoader extends AdLoader {

    public EmptyAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                         IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // Fails synchronously; load() has already armed the timer, so this loadNext cancels it and
        // the group moves on immediately.
        loadFailStat(StringDecoder.decode(""));
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
    }
}
