/*
 * Loads one template-rendered banner through the ad SDK's native express API, renders it, and
 * later attaches the rendered view to the banner container given in the worker params.
 * loadAfterInitNormalOrS2S builds the slot from the container's current width and stores the first
 * returned ad and an interaction listener, then calls render. onRenderSuccess keeps the view and
 * its pixel size, and only then reports onAdLoaded. doShow depends on that stored state: it binds
 * the listeners again, sets a dislike callback and wraps the view in a centred FrameLayout. Load
 * and render failures log, record a failure stat and hand over through loadNext.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲模板Banner广告
 */
public class ExpressBannerAd extends CsjBiddingAdLoader {

    /**
     * Rendered view stored in onRenderSuccess; it stays null until a render succeeds, so doShow
     * adds nothing before then.
     */
    private View expressAdView;
    private TTNativeExpressAd expressAd;
    /**
     * Created at load time and kept so doShow can attach the same click and show forwarding to
     * adListener again.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressListener;

    /**
     * Rendered size in pixels, converted from the dp values passed to onRenderSuccess; zero means
     * the size is unknown, and doShow then adds the view without explicit size params.
     */
    private int viewWidth;
    private int viewHeight;

    public ExpressBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem,
                           IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, adListener, params, sceneAdId);
    }

    /**
     * banner广告不限制高度。高度会随着ad物料图片尺寸而去测算
     */
    private AdSlot buildBannerSlot() {

        // Width is in dp; 320 stays when there is no container, or when the container has not been
        // laid out yet and reports width 0.
        int width = 320; // 默认宽度
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            // Padding is subtracted so the ad fits the content area: a 1080 px container with 30
            // px padding on each side gives 1020 px, which px2dip then converts to dp.
            int containerWidth = bannerContainer.getWidth() - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();
            if (containerWidth > 0) {
                width = PxUtils.px2dip(containerWidth);
            }
        }

        // Height 0 leaves the express view's height open; the actual rendered height comes back
        // later through onRenderSuccess.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320);
        // A bid price is attached only when one has been set; configureAdSlot runs last so the
        // parent class can add its own slot options.
        if (!TextUtils.isEmpty(bidPrice)) {
            builder.withBid(bidPrice);
        }
        configureAdSlot(builder);
        return builder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // With nothing loaded this returns null instead of attempting reflection.
        if (expressAd == null) {
            return null;
        }
        // Reads a private field of the SDK ad object by reflection and calls a no-argument method
        // on its value to get a JSONObject; a missing field or method throws, and throws Throwable
        // passes that to the caller.
        Field field = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object object = field.get(expressAd);
        return (JSONObject) object.getClass().getDeclaredMethod(StringDecoder.decode("")).invoke(object);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the parent's cleanup; clearing the reference means later calls to
        // getAdvertisersInformation and doShow find no ad.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The dislike callback needs an activity, so without one nothing is bound or shown.
        if (activity == null) {
            LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            return;
        }
        if (expressAd != null) {
            // The download and interaction listeners are bound again right before display, so
            // events during showing reach this loader.
            expressAd.setDownloadListener(new AppDownloadInstallListener(this));
            expressAd.setExpressInteractionListener(expressListener);

            // Choosing a dislike reason detaches the ad view from its parent and reports the ad as
            // closed; cancelling or opening the dialog does nothing.
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    if (expressAd != null) {
                        ViewUtils.removeParent(expressAd.getExpressAdView());
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }
        // The null-parent check stops a repeated doShow from adding the same view twice, which
        // Android rejects for a view that already has a parent.
        if (expressAdView != null && expressAdView.getParent() == null && params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();

            // The wrapper fills the container's width, wraps its height and asks to be centred.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout bannerLayout = new FrameLayout(activity);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(bannerLayout, layoutParams);

            // 保持物料的原始宽高同时居中
            if (viewWidth > 0 && viewHeight > 0) {

                // The child gets the rendered pixel size with centre gravity, so the creative
                // keeps its own proportions instead of stretching to the wrapper's width.
                FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                adLayoutParams.gravity = Gravity.CENTER;
                bannerLayout.addView(expressAdView, adLayoutParams);

            } else {
                // Size unknown, so the view takes the wrapper's default layout params.
                bannerLayout.addView(expressAdView);
            }
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The slot is built at load time, so it uses whatever width the container measures at that
        // moment.
        AdSlot slot = buildBannerSlot();
        TTAdNative adNative = createTTAdNative();
        adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                loadFailStat(code + StringDecoder.decode("") + msg);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // loadNext hands control to the next source in the parent's loading chain.
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list is treated as no fill: it moves on without recording a
                // failure stat.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the first ad is used, matching the slot's ad count of 1.
                expressAd = list.get(0);
                recordRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AppDownloadInstallListener(ExpressBannerAd.this));
                expressListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // A render failure is treated like a load failure: the stat is recorded,
                        // the next source is tried, and onAdLoaded never fires for this ad.
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
                        loadFailStat(i + StringDecoder.decode("") + s);
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // The view and its size are stored before onAdLoaded is sent, so a show
                        // triggered by that callback already has them.
                        expressAdView = view;
                        viewWidth = PxUtils.dip2px(v);
                        viewHeight = PxUtils.dip2px(v1);
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };
                expressAd.setExpressInteractionListener(expressListener);
                // The render outcome comes back through onRenderSuccess or onRenderFail in the
                // listener set just above.
                expressAd.render();
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // The bidding token is built from the same slot a real load uses, with the fixed type
        // argument 5.
        return TTAdSdk.getAdManager().getBiddingToken(buildBannerSlot(), true, 5);
    }
}
