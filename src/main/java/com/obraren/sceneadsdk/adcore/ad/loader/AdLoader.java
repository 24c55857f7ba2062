/*
 * Loads and shows one ad from one ad source for one configured placement. The platform-specific
 * request and display are left to subclasses through loadAfterInit and doShow. load() resets the
 * per-load flags, initialises the source if needed, arms a main-thread timeout and then asks the
 * subclass to load. Subclasses report to adListener, an inner LoaderListener that turns load
 * results into onLoadSucceed or loadNext and records show and click state. Those two send the
 * outcome to the owning StratifyLoaderGroup, or straight to the caller's listener when the loader
 * has no group, while failure details and ecpm collect in mStatisticsAdBean.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 广告加载器：一个广告源的一个广告位的加载与展示
 */
public abstract class AdLoader {

    protected final String AD_LOG_TAG = StringDecoder.decode("");

    /**
     * 加载超时时间
     */
    private static final long LOAD_TIMEOUT = 10000;

    protected Context context;
    protected Application application;
    protected AdSource source;
    protected PositionConfigBean.PositionConfigItem positionConfigItem;
    /**
     * 子类回调的监听，由加载器转发给加载组与目标监听
     */
    protected IAdListener adListener;
    protected AdWorkerParams params;
    /**
     * 广告平台的广告位id
     */
    protected String positionId;
    /**
     * sdk的广告位id
     */
    protected String sceneAdId;
    /**
     * 5 为竞价广告
     */
    protected int property;
    /**
     * 静音配置：0 不设置，1 有声，2 静音
     */
    protected int mutedConfig;
    /**
     * Set when the timeout fires so a success arriving later is dropped by onLoadSucceed; cleared
     * at the start of every load().
     */
    protected boolean isTimeOut;
    /**
     * True only after onLoadSucceed accepted a result; BestLoaderGroup reads this field directly
     * to pick which bidding loaders take part in the price comparison.
     */
    protected boolean loadSucceed;
    /**
     * Filled by subclasses; both render methods record a show failure instead of rendering while
     * it is null.
     */
    protected NativeAd<?> nativeAdData;
    protected int adStyle;
    protected StatisticsAdBean mStatisticsAdBean;
    protected boolean mIsClick;
    /**
     * Guards the group notification so only the first show is reported; load() does not clear it,
     * so a reloaded loader is counted once in AdStatsStore.
     */
    protected boolean mIsNotifyShowEvent;

    public String targetCSJPrimeId;
    public int randomCsjSeqId;

    /**
     * The caller's listener as given to the constructor; it hears load results only when the
     * loader has no group.
     */
    private final IAdListener targetListener;
    /**
     * Bound to the main looper, so the timeout task always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance so removeCallbacks cancels exactly what startCountTime posted.
     */
    private final Runnable timeoutTask = this::onLoadTimeout;

    private StratifyLoaderGroup loaderGroup;
    private AdLoader nextLoader;
    private AdWorker targetWorker;
    private String sessionId;
    private TaggedStringPair sceneAdRequest;
    private long requestConfigTimeCost;
    private int cacheExpireTime;
    private PositionConfigBean limitConfig;
    private boolean needRecordShowCount;
    private Double curADSourceEcpmPrice;
    private int loadMode;
    /**
     * Ensures one outcome per load: once success or failure has been reported, further success,
     * failure or timeout calls return early.
     */
    private boolean loadFinished;
    private boolean hasShown;

    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                    IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        this.context = context;
        // Kept for debugToast, which shows toasts against the application rather than the context
        // passed in.
        this.application = (Application) context.getApplicationContext();
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.targetListener = adListener;
        // Subclasses report to this wrapper so every load result passes through the loader's own
        // bookkeeping before the group or target sees it.
        this.adListener = new LoaderListener();
        this.params = params;
        this.sceneAdId = sceneAdId;
        this.positionId = positionConfigItem.getAdId();
        this.property = positionConfigItem.getProperty();
        this.mutedConfig = positionConfigItem.getMuted();
        this.adStyle = positionConfigItem.getAdStyle();

        // Identifiers are filled in once here, so later failure and ecpm reports only add outcome
        // fields.
        mStatisticsAdBean = new StatisticsAdBean();
        mStatisticsAdBean.setAdPlatform(positionConfigItem.getAdPlatform());
        mStatisticsAdBean.setPlacementId(positionId);
        mStatisticsAdBean.setAdPosId(sceneAdId);
        mStatisticsAdBean.setStgId(positionConfigItem.getStgId());
        mStatisticsAdBean.setAdType(positionConfigItem.getAdType());
    }

    /**
     * 广告源初始化后请求广告
     */
    protected abstract void loadAfterInit();

    /**
     * 展示广告
     */
    protected abstract void doShow(Activity activity);

    /************************************ 加载 ************************************/

    public void load() {
        // Only these three flags are reset, which lets a loader be loaded again; hasShown and
        // mIsNotifyShowEvent keep their values.
        isTimeOut = false;
        loadSucceed = false;
        loadFinished = false;
        // Init runs only when the source reports not ready, and loadAfterInit follows in the same
        // call.
        if (!source.isReady()) {
            source.init(context, AdCoreConfig.getParams());
        }
        // The timer is armed before loadAfterInit because a subclass may fail or succeed
        // synchronously; its loadNext or onLoadSucceed then cancels the timer, whereas a timer
        // posted afterwards would still fire and overwrite the recorded error.
        startCountTime();
        loadAfterInit();
    }

    /**
     * 启动加载超时计时
     */
    protected void startCountTime() {
        // Removing first means a restart never leaves two pending timeouts, and each start grants
        // a full 10000 ms from now.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, LOAD_TIMEOUT);
    }

    /**
     * 重置加载超时计时
     */
    protected void resetLoadAdTimeOutHandler() {
        // Lets a subclass extend a load in progress by another full timeout window.
        startCountTime();
    }

    /**
     * Fires only while the timer is still pending, meaning neither success nor failure has been
     * reported yet.
     */
    private void onLoadTimeout() {
        isTimeOut = true;
        loadFailStat(StringDecoder.decode(""));
        loadNext();
    }

    /**
     * 本加载器加载失败，交给加载组加载下一个
     */
    protected void loadNext() {
        // A second failure, or a timeout after a failure, is ignored here, so the group is told at
        // most once.
        if (loadFinished) {
            return;
        }
        loadFinished = true;
        handler.removeCallbacks(timeoutTask);
        // With a group the group decides what loads next; otherwise the target gets the message
        // most recently stored by loadFailStat.
        if (loaderGroup != null) {
            loaderGroup.onLoaderFailed(this);
        } else if (targetListener != null) {
            targetListener.onAdFailed(mStatisticsAdBean.getErrorMsg());
        }
    }

    private void onLoadSucceed() {
        // A success after the timeout or after a reported failure is discarded, since the group
        // has already moved on.
        if (isTimeOut || loadFinished) {
            return;
        }
        loadFinished = true;
        loadSucceed = true;
        handler.removeCallbacks(timeoutTask);
        // Worked out at this moment, so a bidding loader must call setCurADSourceEcpmPrice before
        // reporting loaded or its ecpm is recorded as 0.
        mStatisticsAdBean.setEcpm(getEcpmByProperty());
        // The default is false, so the base class never collects advertiser information.
        if (isSupportCalculateECPM()) {
            setAdvertisersEvent();
        }
        if (loaderGroup != null) {
            loaderGroup.onLoaderLoaded(this);
        } else if (targetListener != null) {
            targetListener.onAdLoaded();
        }
    }

    /**
     * S2S 拿到价格后请求真实广告
     */
    protected void biddingS2SGetPriceSuccess() {
        // loadADWhenS2SSuccess is empty here, so nothing is requested unless a subclass overrides
        // it.
        loadADWhenS2SSuccess();
    }

    protected void loadADWhenS2SSuccess() {
    }

    /**
     * S2S 有价格但没有广告
     */
    protected void biddingS2sHadLoadGetNoAD() {
        loadFailStat(StringDecoder.decode(""));
        loadNext();
    }

    /**
     * Failures without a platform code are stored with code -1.
     */
    protected void loadFailStat(String msg) {
        loadFailStat(-1, msg);
    }

    protected void loadFailStat(int code, String msg) {
        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId
                + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
        // Each call overwrites the previous code and message, so only the latest failure is kept
        // and passed on by loadNext.
        mStatisticsAdBean.setErrorCode(code);
        mStatisticsAdBean.setErrorMsg(msg);
    }

    protected void showFailStat(String msg) {
        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId
                + StringDecoder.decode("") + msg);
        // Only the message changes; the error code from the last load failure stays.
        mStatisticsAdBean.setErrorMsg(msg);
    }

    protected void debugToast(String msg) {
        // Toasts appear only when the core config is in debug mode.
        if (AdCoreConfig.isDebug()) {
            Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /************************************ 展示 ************************************/

    public void show(Activity activity) {
        // Goes straight to doShow without checking loadSucceed, so doShow must handle an ad that
        // is not loaded.
        doShow(activity);
    }

    public boolean isShow() {
        return hasShown;
    }

    public void destroy() {
        // The timer is cancelled before subclass cleanup so a destroyed loader cannot report a
        // timeout.
        handler.removeCallbacks(timeoutTask);
        onDestroy();
    }

    protected void onDestroy() {
    }

    protected void onResume() {
    }

    /**
     * 把原生广告数据渲染到广告容器
     */
    protected void renderNativeView() {
        // A null params or a missing banner container is treated like missing ad data and recorded
        // as a show failure.
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (nativeAdData == null || container == null) {
            showFailStat(StringDecoder.decode(""));
            return;
        }
        // The wrapperRender hook lets a subclass decorate or replace the default style before data
        // is bound.
        INativeAdRender render = wrapperRender(new NativeRender(context));
        render.setNativeDate(nativeAdData);
        // Clearing first makes a repeated render replace the old ad instead of stacking a second
        // one.
        container.removeAllViews();
        container.addView(render.getAdContainer());
        // Registration happens after the view is attached, with the container and the render root
        // passed separately.
        nativeAdData.registerView(container, render.getAdContainer());
    }

    /**
     * 以插屏形式展示原生广告数据
     */
    protected void renderNativeInteraction(Context context) {
        if (nativeAdData == null) {
            showFailStat(StringDecoder.decode(""));
            return;
        }
        // InteractionRender is an IInteractionAdRender, so the second wrapperRender overload is
        // picked at compile time.
        IInteractionAdRender render = wrapperRender(new InteractionRender(context));
        render.show(nativeAdData);
    }

    /**
     * Both overloads return the render unchanged unless a subclass overrides them.
     */
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return render;
    }

    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return render;
    }

    /************************************ ecpm 与竞价 ************************************/

    public boolean isSupportCalculateECPM() {
        return false;
    }

    public boolean isSupportCache() {
        // Caching is off by default, which also turns off preloading via isSupportPreLoad.
        return false;
    }

    public boolean isSupportPreLoad() {
        // Preload support follows cache support unless a subclass overrides this.
        return isSupportCache();
    }

    protected boolean isVideo() {
        return false;
    }

    protected AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }

    public boolean isBiddingMode() {
        // Only property 5 counts as bidding; every other value uses the configured price.
        return property == 5;
    }

    protected boolean isBiddingModeS2s() {
        return false;
    }

    protected void setCurADSourceEcpmPrice(Double ecpm) {
        curADSourceEcpmPrice = ecpm;
    }

    /**
     * 竞价广告取广告源返回的价格，其它取配置的价格
     */
    public double getEcpmByProperty() {
        // Example: property 5 with a source price of 12.5 gives 12.5; property 5 with no price set
        // gives 0; any other property with getThirdEcpm() null gives 0.
        Double ecpm = isBiddingMode() ? curADSourceEcpmPrice : positionConfigItem.getThirdEcpm();
        return ecpm == null ? 0 : ecpm;
    }

    protected void biddingECPMWin(AdLoader lossAdLoader) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + positionId);
    }

    protected void biddingECPMLoss(AdLoader winAdLoader) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + positionId);
    }

    protected void addLoadMode(int mode) {
        // Bit flags: from 0, adding 2 then 4 gives 6, and removing 2 leaves 4.
        loadMode |= mode;
    }

    protected void removeLoadMode(int mode) {
        loadMode &= ~mode;
    }

    /**
     * 读取广告主信息
     */
    protected Object getAdvertisersInformation() throws Throwable {
        return null;
    }

    /**
     * 把广告主信息写入统计数据
     */
    protected void setAdvertisersEvent() {
    }

    protected String makeRewardCallbackUserid() {
        // The session id set by setTargetWorker or setSessionId, null until one of them is called.
        return sessionId;
    }

    protected String makeRewardCallbackExtraData() {
        return sceneAdId;
    }

    /************************************ 属性 ************************************/

    public AdSource getSource() {
        return source;
    }

    public String getSceneAdId() {
        return sceneAdId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdType() {
        return positionConfigItem.getAdType();
    }

    public PositionConfigBean.PositionConfigItem getPositionConfigItem() {
        return positionConfigItem;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return mStatisticsAdBean;
    }

    public void setSceneAdRequest(TaggedStringPair sceneAdRequest) {
        this.sceneAdRequest = sceneAdRequest;
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        this.requestConfigTimeCost = requestConfigTimeCost;
    }

    public void setTargetWorker(AdWorker targetWorker, String sessionId) {
        this.targetWorker = targetWorker;
        this.sessionId = sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCacheExpireTime(int cacheExpireTime) {
        this.cacheExpireTime = cacheExpireTime;
    }

    public void setLimitConfig(PositionConfigBean limitConfig) {
        this.limitConfig = limitConfig;
    }

    public void setNeedRecordShowCount(boolean needRecordShowCount) {
        this.needRecordShowCount = needRecordShowCount;
    }

    public boolean isNeedRecordShowCount() {
        return needRecordShowCount;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    /**
     * Package-private because only StratifyLoaderGroup.addLoader links loaders into a group's
     * list.
     */
    void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    void setLoaderGroup(StratifyLoaderGroup loaderGroup) {
        this.loaderGroup = loaderGroup;
    }

    /**
     * 转发子类回调：加载结果交给加载组，其余交给目标监听
     */
    private final class LoaderListener extends AdListenerAdapter {

        LoaderListener() {
            // Methods below that call super hand the event to AdListenerAdapter, which was built
            // with targetListener; onAdLoaded and onAdFailed do not, so load results reach the
            // target only through onLoadSucceed or loadNext.
            super(targetListener, null);
        }

        @Override
        public void onAdLoaded() {
            onLoadSucceed();
        }

        @Override
        public void onAdFailed(String msg) {
            // The failure is recorded before loadNext so the message passed on is this one.
            loadFailStat(msg);
            loadNext();
        }

        @Override
        public void onAdShowed() {
            // hasShown is set on every show, but the group is told only once per loader.
            hasShown = true;
            if (!mIsNotifyShowEvent) {
                mIsNotifyShowEvent = true;
                if (loaderGroup != null) {
                    loaderGroup.onLoaderShowed(AdLoader.this);
                }
            }
            super.onAdShowed();
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            // The message is recorded in the stats before the event is forwarded.
            showFailStat(errorInfo.getMessage());
            super.onAdShowFailed(errorInfo);
        }

        @Override
        public void onAdClicked() {
            // The click is recorded before the event is forwarded.
            mIsClick = true;
            super.onAdClicked();
        }
    }

    /**
     * 默认的原生广告样式：标题、描述和广告的视图
     */
    private static final class NativeRender implements INativeAdRender {

        /**
         * Vertical layout holding title, description and the platform's own view, in that order.
         */
        private final LinearLayout root;

        NativeRender(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
        }

        @Override
        public ViewGroup getAdContainer() {
            return root;
        }

        @Override
        public void setNativeDate(NativeAd<?> nativeAd) {
            // Cleared first so binding the same render again does not add a second set of views.
            root.removeAllViews();
            TextView title = new TextView(root.getContext());
            title.setText(nativeAd.getTitle());
            root.addView(title);
            TextView desc = new TextView(root.getContext());
            desc.setText(nativeAd.getDescription());
            root.addView(desc);
            View advancedView = nativeAd.getAdvancedView();
            // Android throws when a view that already has a parent is added, so an advanced view
            // that is already attached is left out.
            if (advancedView != null && advancedView.getParent() == null) {
                root.addView(advancedView);
            }
        }
    }

    /**
     * 默认的插屏样式：在对话框里展示原生广告
     */
    private static final class InteractionRender implements IInteractionAdRender {

        private final Context context;

        InteractionRender(Context context) {
            this.context = context;
        }

        @Override
        public void show(NativeAd<?> nativeAd) {
            // A fresh render becomes the dialog content; its root is registered as both the
            // container and the ad view before the dialog is shown.
            NativeRender render = new NativeRender(context);
            render.setNativeDate(nativeAd);
            Dialog dialog = new Dialog(context);
            dialog.setContentView(render.getAdContainer());
            nativeAd.registerView(render.getAdContainer(), render.getAdContainer());
            dialog.show();
        }
    }
}
