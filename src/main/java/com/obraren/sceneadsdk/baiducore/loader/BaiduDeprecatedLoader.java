/*
 * Fills a loader slot that never requests an ad: loading records a failure and moves on to the
 * next loader, and showing calls the inherited renderNativeView with whatever ad data the base
 * class holds.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import unnamed.StringDecoder;

@Deprecated
public class BaiduDeprecatedLoader extends AdLoader {


    public BaiduDeprecatedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String codeId) {
        super(context, adSource, positionConfigItem, adListener, params, codeId);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        // The failure is recorded with a reason but no code, and loadNext must follow so the chain
        // keeps going.
        loadFailStat(StringDecoder.decode(""));
        loadNext();
    }
}
