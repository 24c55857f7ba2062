/*
 * Starts up to chainCount loaders of this group at once and, whenever one fails, starts the next
 * waiting loader. The first success ends the chain; when none are waiting or loading, the next
 * group is loaded or a null result is reported.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 瀑布流加载链：同一优先级的加载器依次加载（每次最多 chainCount 个），
 * 全部失败时加载下一层；结果交给比价组，没有比价组时交给 AdWorker
 */
public abstract class WaterfallLoaderChain extends StratifyLoaderGroup {

    private BestLoaderGroup bestGroup;
    private AdLoader waitingLoader;
    private int loadingCount;
    private boolean finished;

    protected WaterfallLoaderChain(LoaderBuilder builder) {
        super(builder);
    }

    public void setBestGroup(BestLoaderGroup bestGroup) {
        this.bestGroup = bestGroup;
    }

    @Override
    public long getBestWaiting() {
        return bestGroup == null ? 0 : bestGroup.getBestWaiting();
    }

    @Override
    public void load() {
        finished = false;
        loadingCount = 0;
        waitingLoader = firstLoader;
        // Example with chainCount 2 and loaders A, B, C: A and B start; A fails so C starts; B
        // fails with C still loading; C fails and the chain gives up.
        for (int i = 0; i < Math.max(1, chainCount) && waitingLoader != null; i++) {
            loadWaitingLoader();
        }
    }

    /**
     * 销毁后不再交出结果
     */
    @Override
    public void destroy() {
        finished = true;
        super.destroy();
    }

    private void loadWaitingLoader() {
        AdLoader loader = waitingLoader;
        waitingLoader = loader.getNextLoader();
        loadingCount++;
        loader.load();
    }

    @Override
    void onLoaderLoaded(AdLoader loader) {
        // Still decremented after finishing so the counter stays in step with loaders actually
        // running.
        loadingCount--;
        if (finished) {
            return;
        }
        // The first success wins; later successes are ignored.
        finished = true;
        dispatchResult(loader);
    }

    @Override
    void onLoaderFailed(AdLoader loader) {
        loadingCount--;
        if (finished) {
            return;
        }
        // The chain fails only when none are waiting and none are still loading.
        if (waitingLoader != null) {
            loadWaitingLoader();
        } else if (loadingCount <= 0) {
            onChainFailed();
        }
    }

    private void onChainFailed() {
        finished = true;
        // A next group takes over the load and reports its own result, so this chain reports
        // nothing.
        if (nextGroup != null) {
            nextGroup.load();
        } else {
            dispatchResult(null);
        }
    }

    private void dispatchResult(AdLoader loader) {
        // With a bidding group, even a failed waterfall must report, so the group can stop
        // waiting.
        if (bestGroup != null) {
            bestGroup.onWaterfallResult(loader);
        } else if (loader != null) {
            adWorker.onLoaderGroupLoaded(loader);
        } else {
            adWorker.onLoaderGroupFailed();
        }
    }
}
