/*
 * Wraps one native express ad slot from the com.qq.e SDK as a loader. loadAfterInitNormalOrS2S
 * builds a NativeExpressAD sized to the banner container and requests one ad. Its listener keeps
 * the first returned view, records that view's eCPM and reports load, exposure, click and close to
 * adListener. doShow later renders the stored view inside a new centred FrameLayout added to the
 * container, and registers it with AdViewRemoveHandle so that removing it destroys the view. The
 * win and loss notifications and the reflective advertiser lookup all act on that same stored
 * expressView, so they only take effect after a successful load.
 */
package com.obraren.sceneadsdk.adloader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressAdWorker extends GdtBaseAdLoader {

    /**
     * The single ad view kept from the last successful load; it stays null until onADLoaded
     * receives a non-empty list.
     */
    private NativeExpressADView expressView;

    public NativeExpressAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, params, sceneAdId);
    }

    /**
     * 销毁广告view
     */
    private void destroyView() {
        if (expressView != null) {
            expressView.destroy();
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * 通过反射逐层读取广告主信息
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks a chain of fields: three hops through each value's own runtime class, then a final
        // read from a field declared on the superclass of the third value. Because getClass is
        // called on each value, this throws rather than returning null if expressView is null or
        // any hop yields null.
        Object fieldValue = ReflectHelper.getField(expressView, expressView.getClass(), StringDecoder.decode(""));
        fieldValue = ReflectHelper.getField(fieldValue, fieldValue.getClass(), StringDecoder.decode(""));
        fieldValue = ReflectHelper.getField(fieldValue, fieldValue.getClass(), StringDecoder.decode(""));
        return ((JSONObject) ReflectHelper.getField(fieldValue,
            fieldValue.getClass().getSuperclass(), StringDecoder.decode("")));
    }

    @Override
    protected void doShow(Activity currentActivity) {
        // A view that already has a parent is treated as already shown, so a second doShow call
        // does not attach it again.
        if (expressView == null || expressView.getParent() != null) {
            return;
        }
        if (params == null) {
            return;
        }

        ViewGroup container = params.getBannerContainer();
        if (container == null) {
            return;
        }

        // render is called before attaching, and the listener only logs render success or failure,
        // so the view is attached either way.
        expressView.render();

        // The outer frame spans the container's width and is centred in it, while the ad wraps its
        // own content and is centred inside the frame.
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = new FrameLayout(currentActivity);
        containerParams.gravity = Gravity.CENTER;
        container.addView(frameLayout, containerParams);

        LayoutParams adParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.CENTER;
        frameLayout.addView(expressView, adParams);

        //注册关联view，扩展广告移除接口
        AdViewRemoveHandle.regAdView(frameLayout, expressView, this::destroyView);

    }

    @Override
    protected void sendWinNotification() {
        if (expressView != null) {
            // Reports the win using the inherited lossAdLoaderEcpmFen value; this does nothing if
            // no ad was loaded.
            expressView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotification(String winnerAdapter, int winnerRealPrice) {
        if (expressView != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerAdapter + StringDecoder.decode("") + winnerRealPrice);
            // Passes the winner's real price and adapter name to the SDK, with a fixed second
            // argument of 1.
            expressView.sendLossNotification(winnerRealPrice, 1, winnerAdapter);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        NativeExpressAD.NativeExpressADListener nativeExpressAdListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // A null or empty result is treated as a failed load and hands over to the next
                // source through loadNext, with no loss notification and no failure stat.
                if (nativeExpressADViews == null || nativeExpressADViews.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first view is kept, which matches the loadAD(1) request below.
                expressView = nativeExpressADViews.get(0);
                AdData adData = expressView.getBoundData();
                // eCPM is updated only when the view carries bound data, but loadSucceed is set
                // either way.
                if (adData != null) {
                    updateEcpmPrice(adData.getECPM(), adData.getECPMLevel());
                }

                loadSucceed = true;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }


            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // Unlike an empty result, a no-ad error also notifies the loss server with an
                // empty winner, price 0 and code 3. It then hands off to the next source and
                // records the error code and message as a load failure.
                notifyLossServer("", 0, 3);

                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());

            }
        };

        // Falls back to the application context when no activity is held.
        Context context = activity == null ? application : activity;
        // The width in dp defaults to 320. Once the container has been laid out, its inner pixel
        // width is converted to dp instead: 1080 px wide with 30 px padding on each side gives
        // 1020 px, which is 340 dp at density 3.0. A container not yet measured reports width 0,
        // so the default is kept.
        int width = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            int viewWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (viewWidth > 0) {
                width = SizeUtils.px2dp(viewWidth);
            }
        }
        NativeExpressAD nativeExpressAD;
        // Without an s2s token the plain constructor is used; with a token, the token is passed as
        // an extra argument. In both cases the height is given as WRAP_CONTENT.
        if (TextUtils.isEmpty(s2sToken)) {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(width, LayoutParams.WRAP_CONTENT), positionId, nativeExpressAdListener);
        } else {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(width, LayoutParams.WRAP_CONTENT), positionId, nativeExpressAdListener, s2sToken);
        }
        // Video creatives use auto-play policy 0 and play muted; after this, exactly one ad is
        // requested.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
            .setAutoPlayPolicy(0)
            .setAutoPlayMuted(true).build());
        nativeExpressAD.loadAD(1);

    }
}
