/*
 * Loads and shows a template (express) banner from the ad SDK. loadAfterInitNormalOrS2S builds a
 * slot sized to the banner container and requests one ad. It keeps the first result in expressAd
 * and calls render, so adListener hears onAdLoaded only when rendering succeeds; a load error or
 * render failure moves on through loadNext. doShow needs that earlier load: it reapplies the
 * stored interaction listener, adds a dislike callback and inserts the ad view into the container.
 * onDestroy releases the SDK ad, and getBiddingToken builds its slot the same way a load does.
 */
package com.obraren.sceneadsdk.ttad;

import unnamed.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
 * 穿山甲Banner广告（模板）
 */
public class TtBannerExpressWorker extends TtAdWorker {

    /**
     * Passed unchanged as the accepted express view height; it is protected and stays 0 unless a
     * subclass or caller sets it before the slot is built.
     */
    protected int bannerHeight = 0;
    private TTNativeExpressAd expressAd;
    /**
     * Created when the ad loads and set again in doShow, so a show reuses the same callbacks that
     * reported loading.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;

    public TtBannerExpressWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, item, adListener, params, sceneAdId);
    }

    /**
     * Throws NullPointerException if called before a load has set expressAd. The field is looked
     * up only among fields declared on the ad's own runtime class, not inherited ones, so a
     * missing field ends in NoSuchFieldException.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射读取SDK内部广告对象上的信息
        Field innerAdField = this.expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        innerAdField.setAccessible(true);
        Object innerAd = innerAdField.get(this.expressAd);
        return (JSONObject) innerAd.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[0]).invoke(innerAd);
    }

    /**
     * 创建广告参数
     */
    private AdSlot buildBannerAdSlot() {
        // Default width in dp, used when there is no container or its inner width is not positive,
        // for example a container not yet laid out reporting width 0.
        int showWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            int width = bannerContainer.getWidth();
            int paddingLeft = bannerContainer.getPaddingLeft();
            int paddingRight = bannerContainer.getPaddingRight();
            // Inner width in pixels: a 1080 px container with 30 px padding on each side gives
            // 1020 px, which px2dip then converts.
            width = width - paddingLeft - paddingRight;
            if (width > 0) {
                showWidth = PxUtils.px2dip(width);
            }
        }

        // Asks for exactly one ad, whose express view width is the value just computed.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(showWidth, bannerHeight)
                .setImageAcceptedSize(640, 320);
        // TextUtils.isEmpty is true for null and for "", so a bid is attached only when a real
        // price string is present.
        if (!TextUtils.isEmpty(bidPrice)) {
            adSlotBuilder.withBid(bidPrice);
        }
        // The shared parent hook can add further slot settings before the slot is built.
        configureAdSlot(adSlotBuilder);
        return adSlotBuilder.build();
    }


    @Override
    protected void doShow(Activity activity) {
        // Showing is skipped if nothing is loaded or there is no container. It is also skipped
        // when the view already has a parent, because Android's addView throws
        // IllegalStateException for a child that is already attached.
        if (expressAd == null || expressAd.getExpressAdView().getParent() != null || params == null || params.getBannerContainer() == null) {
            return;
        }
        expressAd.setDownloadListener(new AppDownloadInstallListener(TtBannerExpressWorker.this));
        expressAd.setExpressInteractionListener(expressInteractionListener);
        // The dislike dialog is bound to the activity passed in for this show.
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Removing the view from the container clears its parent, so a later doShow passes
                // the guard and can add it again.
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
        });
        // The view is added last, after all listeners are in place, so its first show event
        // reaches them.
        params.getBannerContainer().addView(expressAd.getExpressAdView());
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        getTtAdNative().loadBannerExpressAd(buildBannerAdSlot(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                // The failure reason is the error code and message joined by a separator; the next
                // source is then tried.
                loadFailStat(errCode + StringDecoder.decode("") + errMsg);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> expressAds) {
                // A null or empty result returns without calling loadNext or any listener.
                if (expressAds == null || expressAds.size() == 0) {
                    return;
                }
                expressAd = expressAds.get(0);
                saveMediaExtraInfo(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AppDownloadInstallListener(TtBannerExpressWorker.this));
                expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // These parent-owned flags are reset on every show, so click and show
                        // tracking starts fresh for each impression.
                        mIsClick = false;
                        mIsNotifyShowEvent = false;
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure counts as a failed load, and loading continues with the
                        // next source.
                        loadNext();
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Success is reported only here, after rendering, so a loaded banner
                        // always has a view ready to add.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }
                };
                expressAd.setExpressInteractionListener(expressInteractionListener);
                // Rendering runs after the listener is set, so its outcome arrives through
                // onRenderSuccess or onRenderFail.
                expressAd.render();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // After the parent's cleanup, the SDK ad is released and the field cleared, so a later
        // doShow returns at its guard.
        super.onDestroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }


    @Override
    protected String getBiddingToken() {
        // Builds a new slot, so the container's width at the time of this call sets the slot width
        // sent with the token.
        return TTAdSdk.getAdManager().getBiddingToken(buildBannerAdSlot(), true, 1);
    }

}
