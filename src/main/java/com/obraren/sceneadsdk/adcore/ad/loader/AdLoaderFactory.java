/*
 * Builds ad loaders for one ad position and arranges them into the structure that runs a load. A
 * single loader comes from a plugin factory, then a component factory, and otherwise is an empty
 * loader. For a stratified request, bid configs go into one price-comparison group and waterfall
 * configs go into chains linked by priority. Each item must first pass show-count limits read from
 * the global config and the local stats store. A final pass copies one platform's first ad id and
 * a random sequence id onto matching bid loaders, and the bid group, if any, is returned with the
 * waterfall attached.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.StringDecoder;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.AdStatsReporter;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.base.utils.RandomUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.PluginAdLoaderFactory;

import java.util.ArrayList;
import java.util.Map;

public class AdLoaderFactory {

    /**
     * Never returns null: a non-null plugin loader wins, then a non-null component loader, and
     * otherwise a new EmptyAdLoader is built from the same arguments. Callers therefore detect "no
     * real loader" by checking instanceof EmptyAdLoader, as createItemLoader does.
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigItem positionConfigItem,
                                        IAdListener listener, AdWorkerParams workerParams, String position) {
        AdLoader pluginAdLoader = PluginAdLoaderFactory.createLoader(context, source, positionConfigItem, listener, workerParams, position);
        if (pluginAdLoader != null) {
            return pluginAdLoader;
        }

        //组件广告加载器
        AdLoader adLoader = AdComponentLoaderFactory.createLoader(context, source, positionConfigItem, listener, workerParams, position);
        if (adLoader != null) return adLoader;

        //空广告加载器
        return new EmptyAdLoader(context, source, positionConfigItem, listener, workerParams, position);
    }

    /**
     * Resolves the item's ad source by platform, builds a loader through createLoader and stamps
     * it with the request context (scene request, config fetch time, target worker, session id,
     * cache expiry). Returns null whenever no usable loader exists, so both loops in
     * createLoaderStratifyGroup must skip null results.
     */
    private static AdLoader createItemLoader(String sessionId, Context context, PositionConfigItem positionConfigItem, IAdListener2 listener2, AdWorkerParams workerParams, TaggedStringPair sceneAdRequest, long requestConfigTimeCost, String position, AdWorker targetWorker, int cacheExpireTime) {
        final String adPlatform = positionConfigItem.getAdPlatform();
        AdSource source = SourceManager.getInstance().getAdSource(adPlatform);
        // No source is registered for this platform. An EmptyAdLoader around a FallbackAdSource is
        // built only so the 501 error can be reported with a statistics bean carrying the item's
        // data; the loader itself is discarded.
        if (source == null) {
            LogUtils.loge(null , StringDecoder.decode("") + adPlatform);
            //状态上报
            FallbackAdSource fallbackAdSource = new FallbackAdSource(adPlatform);
            AdLoader adLoader = new EmptyAdLoader(context, fallbackAdSource, positionConfigItem, listener2, workerParams, position);
            AdStatsReporter.reportError(adLoader.getStatisticsAdBean(), 501, StringDecoder.decode(""));
            return null;
        }
        AdLoader child = AdLoaderFactory.createLoader(context, source, positionConfigItem, listener2, workerParams, position);
        child.setSceneAdRequest(sceneAdRequest);
        child.setRequestConfigTimeCost(requestConfigTimeCost);
        child.setTargetWorker(targetWorker, sessionId);
        child.setSessionId(sessionId);
        child.setCacheExpireTime(cacheExpireTime);
        // The statistics bean also gets the session id, so the 502 report below and later reports
        // can be tied to this load session.
        child.getStatisticsAdBean().setSessionId(sessionId);
        //空广告加载器不参与分层加载
        if (child instanceof EmptyAdLoader) {
            AdStatsReporter.reportError(child.getStatisticsAdBean(), 502, StringDecoder.decode(""));
            return null;
        }
        return child;
    }

    //分层加载器组
    public static StratifyLoaderGroup createLoaderStratifyGroup(StratifyRequest request) {
        //广告加载的会话id
        String sessionId = request.sessionId;
        // Builds the loader structure for one load session. Bid items become one best-bid group (a
        // preload variant when preLoad is set), and ad items become waterfall chains linked in
        // list order. The worker and positionConfig are dereferenced without checks, so both must
        // be non-null, and a global config must exist for the position type. Returns the bid group
        // with the waterfall attached, otherwise the first chain, or null if neither list produced
        // a loader.
        boolean preLoad = request.preLoad;
        Context context = request.context;
        PositionConfigBean positionConfigBean = request.positionConfig;
        AdWorker worker = request.worker;
        String position = worker.getPosition();
        IAdListener2 listener = worker.getADListener();
        AdWorkerParams workerParams = worker.getParams();
        TaggedStringPair sceneAdRequest = request.sceneAdRequest;
        long requestConfigTimeCost = request.requestConfigTimeCost;
        // One random number per call. It is logged with the position and later copied as
        // randomCsjSeqId onto matching loaders in both the waterfall and the bid group, so they
        // all share the same value within one session.
        int randomInt = RandomUtils.randomInt();
        LogUtils.logd(null , StringDecoder.decode("") + position + StringDecoder.decode("") + randomInt);
        int adPositionType = positionConfigBean.getAdPositionType();


        //获取全局配置
        final GlobalConfigBean.GlobalConfigItem globalConfigItem = AdLoaderConfig.getInstance().getGlobalConfig(adPositionType);

        // cacheExpireTime reaches every item loader through createItemLoader; chainCount is set on
        // every group and chain created below.
        final int cacheExpireTime = globalConfigItem.cacheExpireTime;
        final int chainCount = globalConfigItem.chainCount;
        ArrayList<PositionConfigItem> bids = positionConfigBean.getBidConfigs();
        ArrayList<PositionConfigItem> ads = positionConfigBean.getAdConfig();

        // At most one of these ends up non-null, because which one is created depends only on
        // preLoad, which does not change during the call.
        BestBidLoaderGroup bestBidGroup = null;
        PreloadBestBidLoaderGroup bestGroup = null;

        for (PositionConfigItem item : bids) {
            final AdLoader newLoader = createItemLoader(sessionId, context, item, listener, workerParams, sceneAdRequest, requestConfigTimeCost, position, worker, cacheExpireTime);
            // A null result was already reported inside createItemLoader; here it is only logged
            // and the item is skipped.
            if (newLoader == null) {
                final String adPlatform = item.getAdPlatform();
                LogUtils.loge(null, StringDecoder.decode("") + adPlatform);
                LogUtils.loge(null, adPlatform + StringDecoder.decode(""));
                continue;
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adId = item.getAdId();
            LogUtils.logi(StringDecoder.decode(""), adId);
            // For a bid item the limit checks run in the order total, position, platform. Only the
            // first hit is reported (codes 1, 2, 3), and the loader is then simply not added to
            // any group.
            LimitChecker limitChecker = new LimitChecker();
            if(limitChecker.isTotalLimitReached(item)) {
                AdStatsReporter.reportLimited(newLoader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }else if(limitChecker.isPositionLimitReached(item)) {
                AdStatsReporter.reportLimited(newLoader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }else if(limitChecker.isPlatformLimitReached(item)) {
                AdStatsReporter.reportLimited(newLoader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                //设置限制加载
                newLoader.setLimitConfig(positionConfigBean);

                // Only loaders that can compute eCPM join the bid group; any other bid loader is
                // built but left out without a report.
                if(newLoader.isSupportCalculateECPM()) {
                    final LoaderBuilder loaderBuilder = new LoaderBuilder();
                    loaderBuilder.setAdWorker(worker);
                    // The bid group uses priority 0. Its builder otherwise carries the same
                    // worker, listener, context, params, strategy id and session as the waterfall
                    // builders.
                    loaderBuilder.setPriority(0);
                    loaderBuilder.setPosition(position);
                    loaderBuilder.setAdListener(listener);
                    loaderBuilder.setContext(context);
                    loaderBuilder.setParams(workerParams);
                    loaderBuilder.setStgId(positionConfigBean.getStgId());
                    loaderBuilder.setAdPositionType(adPositionType);
                    loaderBuilder.setSessionId(sessionId);
                    if(preLoad) {
                        // In preload mode, a bid loader that cannot preload is reported with code
                        // 508 and skipped. This check comes after the limit checks, so a limited
                        // loader is reported as limited instead.
                        if(!newLoader.isSupportPreLoad()) {
                            AdStatsReporter.reportError(newLoader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                            LogUtils.loge(null, StringDecoder.decode("") + item.getAdPlatform());
                            continue;
                        }
                        // The group is created lazily from the first qualifying loader. If no bid
                        // item qualifies, the group stays null and the waterfall is returned
                        // alone.
                        if (bestGroup == null) {
                            bestGroup = new PreloadBestBidLoaderGroup(loaderBuilder);
                            bestGroup.setChainCount(chainCount);
                        }
                        //加载器加入比价实例
                        bestGroup.addLoader(newLoader);
                        // Each loader records the group's waiting value in its statistics at the
                        // moment it is added.
                        newLoader.getStatisticsAdBean().setStratifyBestWaiting(bestGroup.getBestWaiting());
                    } else {
                        if(bestBidGroup == null) {
                            bestBidGroup = new BestBidLoaderGroup(loaderBuilder);
                            bestBidGroup.setChainCount(chainCount);
                        }
                        bestBidGroup.addLoader(newLoader);
                        newLoader.getStatisticsAdBean().setStratifyBestWaiting(bestBidGroup.getBestWaiting());
                    }
                }
            }

        }
        // firstChain is the head returned to callers. lastChain is the tail: new chains are linked
        // after it and each new loader is added to it. lastPriority starts at -1, so any first
        // item whose priority is not -1 opens the first chain.
        WaterfallLoaderChain firstChain = null;
        StratifyLoaderGroup lastChain = null;
        int lastPriority = -1;
        // Holds the ad id of the first waterfall item whose platform matches a fixed decoded name;
        // it stays null if no such item passes the checks.
        String csjPrimeId = null;    //记录csj第一个加载的id
        for (PositionConfigItem item : ads) {

            // Example: in high-eCPM fill mode with a worker lowest eCPM of 5.0, an item whose
            // third-party eCPM is 4.0 or 5.0 is skipped before any loader is built, while 6.0 goes
            // on. An item with no third-party eCPM is never skipped here.
            final Double pdEcpm = item.getThirdEcpm();
            // 填充模式下，最低ecpm不低于三方ecpm时跳过该配置
            if (worker.isFillHighEcpmMode()
                    && worker.getLowestEcmp() != null
                    && pdEcpm != null
                    && worker.getLowestEcmp() >= pdEcpm) {
                continue;
            }

            final AdLoader newLoader = createItemLoader(sessionId, context, item, listener, workerParams, sceneAdRequest, requestConfigTimeCost, position, worker, cacheExpireTime);
            if(newLoader == null) {
                LogUtils.loge(null, StringDecoder.decode("") + item.getAdPlatform());
                continue;
            }
            // Here preload support is checked before the limit checks, unlike in the bid loop, so
            // an unsupported item is reported as 508 even when it is also limited.
            if(preLoad && !newLoader.isSupportPreLoad()) {
                AdStatsReporter.reportError(newLoader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                LogUtils.loge(null, StringDecoder.decode("") + item.getAdPlatform());
                continue;
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adId = item.getAdId();
            LogUtils.logi(StringDecoder.decode(""), adId);
            // Unlike the bid loop, each limit hit ends this item with continue; the codes are 1
            // total, 2 position, 3 platform.
            LimitChecker limitChecker = new LimitChecker();
            if(limitChecker.isTotalLimitReached(item)) {
                AdStatsReporter.reportLimited(newLoader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            if(limitChecker.isPositionLimitReached(item)) {
                AdStatsReporter.reportLimited(newLoader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            if(limitChecker.isPlatformLimitReached(item)) {
                AdStatsReporter.reportLimited(newLoader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }
            // Show recording defaults to off. It is switched on only when the item has a key, the
            // position has a real eCPM limit, and the item's third-party eCPM reaches that limit.
            newLoader.setNeedRecordShowCount(false);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            //高于阈值时统计展示次数
            final String key = item.getRecordShowCountKey();
            if (key == null) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + key);
                // Integer.MAX_VALUE means no eCPM limit is configured, so no show counting or
                // show-count check applies.
                int ecpmLimit = positionConfigBean.getEcpmLimit();
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + ecpmLimit);
                if (ecpmLimit == Integer.MAX_VALUE){
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                }else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + pdEcpm);
                    if (pdEcpm == null) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    }else {
                        // Example: ecpmLimit 100, pdEcpm 120, maxShowCount 3. Recording is turned
                        // on; with 2 stored shows the item loads, and with 3 it is reported as
                        // limited with code 4 and skipped. With pdEcpm 90 nothing is counted or
                        // checked.
                        if (pdEcpm >= ecpmLimit) {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            final int maxShowCount = item.getMaxShowCount();
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + maxShowCount);
                            final int showCount = AdStatsStore.getInstance().getShowCount(key);
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + showCount);
                            newLoader.setNeedRecordShowCount(true);
                            if (showCount >= maxShowCount){
                                AdStatsReporter.reportLimited(newLoader.getStatisticsAdBean(), 4);
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                continue;
                            }
                        }else {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    }
                }
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            final String adPlatform = item.getAdPlatform();
            // Loaders of one fixed platform all get the first such item's id as targetCSJPrimeId,
            // plus the session's random number, so they can be matched as one sequence. The first
            // matching item sets csjPrimeId for the rest.
            if(StringDecoder.decode("").equals(adPlatform)) {
                if(csjPrimeId == null) {
                    csjPrimeId = item.getAdId();
                    LogUtils.logd(null , StringDecoder.decode("") + position + StringDecoder.decode("") + randomInt + StringDecoder.decode("") + csjPrimeId);
                }
                newLoader.targetCSJPrimeId = csjPrimeId;
                newLoader.randomCsjSeqId = randomInt;
            }
            // Applied only after all skip checks, so skipped loaders never receive the limit
            // config.
            newLoader.setLimitConfig(positionConfigBean);

            //优先级不等，获取builder重新创建一层
            final int itemPriority = item.getPriorityS();
            if(lastPriority != itemPriority) {
                //开启下一个loader链
                lastPriority = itemPriority;

                final LoaderBuilder loaderBuilder = new LoaderBuilder();
                loaderBuilder.setAdWorker(worker);
                loaderBuilder.setPriority(itemPriority);
                loaderBuilder.setPosition(position);
                loaderBuilder.setAdListener(listener);
                loaderBuilder.setContext(context);
                loaderBuilder.setParams(workerParams);
                loaderBuilder.setStgId(positionConfigBean.getStgId());
                loaderBuilder.setSessionId(sessionId);
                loaderBuilder.setAdPositionType(adPositionType);
                // Preload chains and default chains differ only in type. Each is pointed at the
                // matching bid group when one exists, so every chain consults the same bid result.
                if(preLoad) {
                    WaterfallLoaderChain chain = new PreloadWaterfallLoaderChain(loaderBuilder);
                    if (bestGroup != null) {
                        chain.setBestGroup(bestGroup);
                    }
                    chain.setChainCount(chainCount);
                    // The first chain becomes both head and tail. Later chains are linked after
                    // the current tail with setNextGroup and then become the new tail.
                    if (firstChain == null) {
                        firstChain = chain;
                        lastChain = firstChain;
                    } else {
                        lastChain.setNextGroup(chain);
                        lastChain = chain;
                    }
                } else {
                    WaterfallLoaderChain chain = new DefaultWaterfallLoaderChain(loaderBuilder);
                    if(bestBidGroup != null) {
                        chain.setBestGroup(bestBidGroup);
                    }
                    chain.setChainCount(chainCount);
                    if (firstChain == null) {
                        firstChain = chain;
                        lastChain = firstChain;
                    } else {
                        lastChain.setNextGroup(chain);
                        lastChain = chain;
                    }
                }
            }


            // lastChain is always the chain for this item's priority, because a new chain was
            // appended above whenever the priority changed.
            lastChain.addLoader(newLoader);
            newLoader.getStatisticsAdBean().setStratifyBestWaiting(lastChain.getBestWaiting());
        }

        // Runs after the waterfall loop because csjPrimeId is known only once all ad items have
        // been seen. Bid loaders of the same platform then get the same ids as the waterfall
        // loaders.
        assignCsjSeqIds(bestBidGroup, bestGroup, csjPrimeId, randomInt, position);

        // When a bid group exists, it is returned with the head of the waterfall attached.
        // Otherwise the head chain is returned, which is null when no ad item produced a loader.
        if(preLoad) {
            if(bestGroup != null) {
                if(firstChain != null) {
                    bestGroup.setWaterfallChain(firstChain);
                }
                //返回比价加载器
                return bestGroup;
            } else {
                return firstChain;
            }
        } else {
            if(bestBidGroup != null) {
                if(firstChain != null) {
                    bestBidGroup.setWaterfallChain(firstChain);
                }
                //返回比价加载器
                return bestBidGroup;
            } else {
                //返回分层加载器
                return firstChain;
            }
        }
    }

    /**
     * 该类封装了各种限制条件检查逻辑
     */
    private static final class LimitChecker {

        /**
         * Returns true only when position limits are enabled, the item's position type has a
         * positive limit in the limit map, and the stored show count for that type has reached it.
         * Example: a limit of 5 with 5 shows returns true; 4 shows, a limit of 0, or no entry
         * returns false. Items of one fixed platform are always exempt.
         */
        public boolean isPositionLimitReached(PositionConfigItem item) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            final String adPlatform = item.getAdPlatform();
            final int positionId = item.getAdPositionType();
            if (adPlatform.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            //没有读取到限制配置，直接放行
            GlobalConfigBean.PositionLimitConfig limitConfigBean = AdLoaderConfig.getInstance().getLimitConfig();
            // A missing limit config or missing limit values lets every item through;
            // getLimitValues is only checked for presence here.
            if (limitConfigBean == null || limitConfigBean.getLimitValues() == null) {
                return false;
            }
            if (limitConfigBean.isPositionLimitEnabled()) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                final int positionCount = AdStatsStore.getInstance().getPositionShowCount(positionId);
                final Map<Integer, Integer> positionMap = limitConfigBean.getPositionLimits();
                if (!positionMap.containsKey(positionId)) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                    return false;
                }
                final Integer positionLimit = positionMap.get(positionId);
                if (positionLimit == null) {
                    return false;
                }
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode("") + positionLimit);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode("") + positionCount);
                if (positionLimit > 0) {
                    if (positionCount >= positionLimit) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        return true;
                    } else {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                    }
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return false;
        }

        /**
         * Compares total shows minus one fixed platform's shows with the configured total limit.
         * Example: total 10, that platform 3, limit 7 gives a real count of 7, which reaches 7 and
         * returns true; with a limit of 8 it returns false. A limit of zero or below disables the
         * check, and items of one fixed platform are exempt before any config is read.
         */
        public boolean isTotalLimitReached(PositionConfigItem item) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            final String adPlatform = item.getAdPlatform();
            if (adPlatform.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            //没有读取到限制配置，直接放行
            GlobalConfigBean.PositionLimitConfig globalConfig = AdLoaderConfig.getInstance().getLimitConfig();
            if (globalConfig == null) {
                return false;
            }
            GlobalConfigBean.PositionLimitConfig.LimitValues limitValues = globalConfig.getLimitValues();
            if (limitValues == null) {
                return false;
            }

            final int globalLimit = limitValues.totalLimit;
            //没有配置总限制，跳过检测
            if (globalLimit <= 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + globalLimit);
            final int totalCount = AdStatsStore.getInstance().getTotalShowCount();
            final int starCount = AdStatsStore.getInstance().getPlatformShowCount(StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + totalCount);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + starCount);
            final int realCount = totalCount - starCount;
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + realCount);
            if (realCount >= globalLimit) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return false;
        }

        /**
         * Maps the item's platform to one of four per-platform limits and compares that limit with
         * the platform's stored show count. A platform outside the four, or a limit of zero or
         * below, returns false.
         */
        public boolean isPlatformLimitReached(PositionConfigItem item) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            final String adPlatform = item.getAdPlatform();
            GlobalConfigBean.PositionLimitConfig limitConfigBean = AdLoaderConfig.getInstance().getLimitConfig();
            if (limitConfigBean == null) {
                return false;
            }

            GlobalConfigBean.PositionLimitConfig.LimitValues limitValues = limitConfigBean.getLimitValues();
            if (limitValues == null) {
                return false;
            }

            //按平台名的哈希值匹配对应的限制项
            int platformIndex;
            // hashCode picks a candidate branch cheaply and equals confirms the exact name, so a
            // different string with the same hash still gets -1.
            switch (adPlatform.hashCode()) {
                case 67034:
                    platformIndex = adPlatform.equals(StringDecoder.decode("")) ? 0 : -1;
                    break;
                case 70423:
                    platformIndex = adPlatform.equals(StringDecoder.decode("")) ? 1 : -1;
                    break;
                case 93498907:
                    platformIndex = adPlatform.equals(StringDecoder.decode("")) ? 2 : -1;
                    break;
                case 1202078029:
                    platformIndex = adPlatform.equals(StringDecoder.decode("")) ? 3 : -1;
                    break;
                default:
                    platformIndex = -1;
                    break;
            }

            // Index -1 matches no case and leaves limitCount at -1, so the check below returns
            // false.
            int limitCount = -1;
            switch (platformIndex) {
                case 0:
                    limitCount = limitValues.firstSourceLimit;
                    break;
                case 1:
                    limitCount = limitValues.secondSourceLimit;
                    break;
                case 2:
                    limitCount = limitValues.fourthSourceLimit;
                    break;
                case 3:
                    limitCount = limitValues.thirdSourceLimit;
                    break;
            }

            if (limitCount <= 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + limitCount);
            final int platformRealCount = AdStatsStore.getInstance().getPlatformShowCount(adPlatform);
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platformRealCount);
            // Example: a limit of 20 with 20 stored shows for the platform returns true; 19 shows
            // returns false.
            if (platformRealCount >= limitCount) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
            }
            return false;
        }
    }


    /**
     * Walks the bid group's linked list of loaders from firstLoader through getNextLoader. Every
     * loader whose source type matches the fixed platform name gets the waterfall's csjPrimeId and
     * the session's random number. The non-preload group is checked first; a loader without a
     * source is never matched, and a null csjPrimeId is copied as is.
     */
    private static void assignCsjSeqIds(BestBidLoaderGroup bestBidLoaderGroup, BestLoaderGroup bestLoaderGroup,
                                        String csjPrimeId, int csjSeqId, String position) {
        LogUtils.logd(null , StringDecoder.decode("") + position + StringDecoder.decode("") + csjSeqId + StringDecoder.decode("") + csjPrimeId);
        //for the best group loader, assign all the csj loader an id
        AdLoader loader = null;
        if (bestBidLoaderGroup != null) {
            loader = bestBidLoaderGroup.firstLoader;
        } else if (bestLoaderGroup != null) {
            loader = bestLoaderGroup.firstLoader;
        }

        while (loader != null) {
            String platform = null;
            if (loader.getSource() != null) {
                platform = loader.getSource().getSourceType();
            }
            if (StringDecoder.decode("").equals(platform)) {
                loader.targetCSJPrimeId = csjPrimeId;
                loader.randomCsjSeqId = csjSeqId;
            }
            loader = loader.getNextLoader();
        }
    }


    /**
     * Input bundle for createLoaderStratifyGroup. All fields are public and read once at the start
     * of the call, and worker and positionConfig are dereferenced without null checks.
     */
    public static final class StratifyRequest {
        public String sessionId;
        public boolean preLoad;
        public Context context;
        public PositionConfigBean positionConfig;
        public AdWorker worker;
        public long requestConfigTimeCost;
        public TaggedStringPair sceneAdRequest;
    }

}
