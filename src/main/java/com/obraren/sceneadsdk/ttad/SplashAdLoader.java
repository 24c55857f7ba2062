/*
 * Loads and shows a splash ad from the ad SDK, with an optional click-eye mode, chosen by
 * positionConfig.isUseIcon, in which the splash shrinks into a small view when it closes.
 * loadAfterInitNormalOrS2S requests the ad with a 5000 ms timeout. Its render-success callback
 * stores splashAd, reports onAdLoaded, and attaches listeners that map show, click and close
 * events to the IAdListener. doShow then draws the splash into the banner container and, in
 * click-eye mode, binds the shared SplashClickEye singleton. ClickEyeListener sets that
 * singleton's visibility flag, and the close handlers reset it.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SplashAdLoader extends CsjBiddingAdLoader {
    //广告对象
    private CSJSplashAd splashAd;

    /**
     * Set only by showClickEye; stays null when click-eye mode is off or the ad or eye view was
     * missing.
     */
    private ClickEyeListener clickEyeListener;
    /**
     * The shared SplashClickEye instance, kept once showClickEye has bound it so showClickEyeHint
     * can read its visibility.
     */
    private SplashClickEye clickEyeManager;
    //是否使用点睛模式
    private final boolean useIcon;

    public SplashAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
        // The mode is fixed at construction, so positionConfig must not be null here.
        useIcon = positionConfig.isUseIcon();
    }

    /**
     * Receives the SDK's click-eye callbacks and drives the SplashClickEye animation and reset.
     */
    public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {

        private static final String logTag = StringDecoder.decode("");

        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View eyeView;

        private boolean showAnim = false;

        public ClickEyeListener(Activity activity, CSJSplashAd splashAd,
                                ViewGroup container, View eyeView, boolean showAnim) {
            // The activity is held softly; if it has been collected, showClickEyeWhenReady returns
            // without showing anything.
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.eyeView = eyeView;

            this.showAnim = showAnim;
        }

        /**
         * 缩小动画开始
         */
        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd csjSplashAd) {
            LogUtils.logd(logTag, StringDecoder.decode(""));
            /**已显示*/
            SplashClickEye.getInstance().setClickEyeVisible(true);
            // Visibility is set before the animation, so the close handler sees the eye as visible
            // and skips its reset.
            showClickEyeWhenReady(csjSplashAd);
        }

        /**
         * The parameter shadows the field: the field is only null-checked, and the ad passed in by
         * the callback is the one shown.
         */
        private void showClickEyeWhenReady(final CSJSplashAd splashAd) {
            Activity activity = activityRef.get();
            if (activity == null || this.splashAd == null || this.container == null) {
                return;
            }
            // With showAnim false nothing is animated, even though the eye was already marked
            // visible.
            if (!showAnim) {
                return;
            }
            /**显示点睛动画*/
            SplashClickEye.getInstance().showClickEye(this.eyeView, this.container, new SplashClickEye.ClickEyeCallback() {
                @Override
                public void onShowStarted(int time) {
                }

                @Override
                public void onShowFinished() {
                    // After the animation the SDK draws its click-eye view into the container,
                    // then the singleton is reset.
                    splashAd.showSplashClickEyeView(ClickEyeListener.this.container);
                    SplashClickEye.getInstance().reset();
                }
            });
        }

        /**
         * 缩小的时候 点睛的点击事件
         */
        @Override
        public void onSplashClickEyeClick() {
            LogUtils.logd(logTag, StringDecoder.decode(""));
        }

        /**
         * 关闭了点击眼
         */
        @Override
        public void onSplashClickEyeClose() {
            LogUtils.logd(logTag, StringDecoder.decode(""));
            SplashClickEye splashClickEye = SplashClickEye.getInstance();
            // Closing the eye clears the singleton's state.
            splashClickEye.reset();
        }
    }

    private void showClickEye(Activity activity, CSJSplashAd splashAd, View clickEyeView) {
        // A null ad or view skips all setup and leaves clickEyeManager null; activity must be
        // non-null here because its window is read.
        if (splashAd != null && clickEyeView != null) {
            this.clickEyeListener = new ClickEyeListener(activity, splashAd,
                    this.params.getBannerContainer(), clickEyeView, this.params.isShouldShowTTSplashAnim());
            splashAd.setSplashClickEyeListener(clickEyeListener);
            clickEyeManager = SplashClickEye.getInstance();
            // The singleton is bound to the ad, the eye view and the activity's decor view.
            clickEyeManager.bind(splashAd, clickEyeView, activity.getWindow().getDecorView());
        }
    }

    /**
     * 点睛出来后显示的内容
     */
    private void showClickEyeHint() {
        // In icon mode with a manager the visibility is logged, and debug builds also toast when
        // the eye never appeared; icon mode without a manager does nothing.
        if (useIcon && clickEyeManager != null) {
            boolean isVisible = clickEyeManager.isClickEyeVisible();
            String info = StringDecoder.decode("") + isVisible;
            LogUtils.logw(null, info);
            if (AdCoreConfig.isDebug() && !isVisible) {
                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
            }
        } else if (!useIcon) {
            LogUtils.logd(null, StringDecoder.decode(""));
        }
    }

    private AdSlot buildSplashAdSlot() {
        AdSlot adSlot;
        // Click-eye mode builds its own slot starting at 1080x1920, then uses the container's
        // measured size when both sides are positive, else the app screen size; for example a
        // 720x1280 container requests 720x1280, an unmeasured 0x0 one the screen size, and no
        // container keeps 1080x1920.
        if (useIcon) {
            AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if (width > 0 && height > 0) {
                    adSlotBuilder.setImageAcceptedSize(width, height);
                } else {
                    adSlotBuilder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
            // The bid price is added only when present, and configureAdSlot applies the shared
            // slot settings last.
            if (!TextUtils.isEmpty(bidPrice)) {
                adSlotBuilder.withBid(bidPrice);
            }
            configureAdSlot(adSlotBuilder);
            adSlot = adSlotBuilder.build();
        } else {
            // Without click-eye mode the common slot from the parent is used.
            adSlot = buildAdSlot();
        }
        return adSlot;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected Object getReflectionTarget() {
        // Null until a splash has rendered successfully.
        return splashAd;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Same reflection as the draw feed loader, but the field is looked up only one superclass
        // level up.
        Field field = splashAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object mAdObject = field.get(splashAd);
        Class<?> aClass = mAdObject.getClass();
        Method method = aClass.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(mAdObject);
    }

    @Override
    protected void doShow(Activity activity) {
        // Without an ad, params or container the show request is silently dropped.
        if (splashAd == null || params == null || params.getBannerContainer() == null) {
            return;
        }
        splashAd.showSplashView(params.getBannerContainer());
        if (useIcon) {
            LogUtils.logw(AD_LOG_TAG, StringDecoder.decode(""));
            // Click-eye setup runs after showSplashView, using the SDK's splash view as the eye
            // view.
            showClickEye(activity, splashAd, splashAd.getSplashView());
        } else {
            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildSplashAdSlot();
        TTAdNative adNative = createTTAdNative();
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                loadNext();
                loadFailStat(csjAdError.getCode() + StringDecoder.decode("") + csjAdError.getMsg());
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                splashAd = csjSplashAd;
                recordRequestIds(splashAd.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The download listener is attached only for interaction type 4.
                if (splashAd.getInteractionType() == 4) {
                    splashAd.setDownloadListener(new AppDownloadInstallListener(SplashAdLoader.this));
                }
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + closeType);
                        // The hint is logged before the close type is dispatched.
                        showClickEyeHint();
                        // Close types 1, 3 and unknown values report onAdClosed, while 2 and 4
                        // report onVideoFinish instead; closeType 4, for example, calls only
                        // onVideoFinish.
                        if (closeType == 1) {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (closeType == 2 || closeType == 4) {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onVideoFinish();
                            }
                        } else if (closeType == 3) {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }
                        boolean visible = SplashClickEye.getInstance().isClickEyeVisible();
                        // In icon mode an eye that never became visible is reset here; a visible
                        // eye is reset later by ClickEyeListener when its animation finishes or it
                        // closes.
                        if (useIcon && !visible) {
                            SplashClickEye.getInstance().reset();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                loadNext();
                loadFailStat(csjAdError.getCode() + StringDecoder.decode("") + csjAdError.getMsg());
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        }, 5000);
    }

    @Override
    protected String getBiddingToken() {
        // The token uses the same slot builder as loading, so click-eye sizes and the bid price
        // are included; true and 3 are passed as they stand.
        return TTAdSdk.getAdManager().getBiddingToken(buildSplashAdSlot(), true, 3);
    }
}
