/*
 * Base for loader groups that keep their loaders as a singly linked list through each loader's
 * next pointer and may point to a next group. Loaders report load results back to their group, and
 * the first show of any loader is counted in AdStatsStore. Subclasses decide how loading proceeds
 * and when a result reaches adWorker.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.core.AdWorker;

/**
 * 分层加载器组：一组加载器（链表）及其下一层
 */
public abstract class StratifyLoaderGroup {

    protected final AdWorker adWorker;

    protected AdLoader firstLoader;
    private AdLoader lastLoader;
    protected StratifyLoaderGroup nextGroup;
    /**
     * Number of loaders a waterfall chain runs at once; defaults to 1.
     */
    protected int chainCount = 1;

    protected StratifyLoaderGroup(LoaderBuilder builder) {
        adWorker = builder.adWorker;
    }

    /**
     * The group is attached before linking so the loader reports here; order of adding is the
     * order of loading.
     */
    public void addLoader(AdLoader loader) {
        loader.setLoaderGroup(this);
        if (firstLoader == null) {
            firstLoader = loader;
        } else {
            lastLoader.setNextLoader(loader);
        }
        lastLoader = loader;
    }

    public void setNextGroup(StratifyLoaderGroup nextGroup) {
        this.nextGroup = nextGroup;
    }

    public void setChainCount(int chainCount) {
        this.chainCount = chainCount;
    }

    /**
     * @return 等待更优结果的时间（毫秒）
     */
    public abstract long getBestWaiting();

    /**
     * 开始加载本组
     */
    public abstract void load();

    abstract void onLoaderLoaded(AdLoader loader);

    abstract void onLoaderFailed(AdLoader loader);

    /**
     * 加载器首次展示
     */
    void onLoaderShowed(AdLoader loader) {
        // Reached once per loader, guarded by mIsNotifyShowEvent in AdLoader.
        AdStatsStore.getInstance().recordShow(loader);
    }

    /**
     * 销毁本组及后面各组的加载器
     */
    public void destroy() {
        // Destroys this group's loaders, then follows nextGroup recursively down to the last
        // group.
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            loader.destroy();
        }
        if (nextGroup != null) {
            nextGroup.destroy();
        }
    }
}
