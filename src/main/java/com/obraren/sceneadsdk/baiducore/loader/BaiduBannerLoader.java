/*
 * Acts as a banner source that never requests an ad: every load records a failure and hands
 * control to the next loader, while showing only makes the banner container from the worker params
 * visible.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import unnamed.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class BaiduBannerLoader extends AdLoader {

    private final AtomicBoolean cacheFlag = new AtomicBoolean(false);

    public BaiduBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String codeId) {
        super(context, adSource, positionConfigItem, adListener, params, codeId);
    }

    @Override
    protected void doShow(Activity activity) {
        params.getBannerContainer().setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadAfterInit() {
        // Load fails at once with code -100 and a reason, then loadNext passes the request on, so
        // the chain never waits on this source.
        loadFailStat(-100, StringDecoder.decode(""));
        loadNext();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isSupportCache() {
        return false;
    }
}
