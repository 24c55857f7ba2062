/*
 * Runs all bidding loaders at once alongside an optional waterfall chain, then picks the single
 * highest-ecpm ad. Bidding counts as done when every bidding loader has finished or BEST_WAITING
 * expires, whichever is first. The waterfall reports through onWaterfallResult. tryFinish acts
 * only once both sides are done, notifies bidding winners and losers, and hands the winner or a
 * failure to adWorker, only once per load.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.os.Handler;
import android.os.Looper;

/**
 * 比价组：竞价加载器同时加载，与瀑布流的结果比较 ecpm，价高者胜出并通知竞价胜负
 */
public abstract class BestLoaderGroup extends StratifyLoaderGroup {

    /**
     * 等待竞价结果的时间
     */
    private static final long BEST_WAITING = 5000;

    /**
     * Bound to the main looper, so the wait timeout runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable waitingTask = this::onBiddingDone;

    private WaterfallLoaderChain waterfallChain;
    private int loadingCount;
    private boolean biddingDone;
    private boolean waterfallDone;
    private boolean finished;
    private AdLoader waterfallLoader;

    protected BestLoaderGroup(LoaderBuilder builder) {
        super(builder);
    }

    public void setWaterfallChain(WaterfallLoaderChain waterfallChain) {
        this.waterfallChain = waterfallChain;
    }

    @Override
    public long getBestWaiting() {
        return BEST_WAITING;
    }

    @Override
    public void load() {
        finished = false;
        biddingDone = false;
        // Without a waterfall chain, only the bidding side is awaited.
        waterfallDone = waterfallChain == null;
        loadingCount = 0;
        // Counted before any loader starts, because a loader can finish synchronously inside
        // load() and would otherwise drive the count to zero early.
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            loadingCount++;
        }
        // If there are no bidding loaders, bidding ends only when this wait expires.
        handler.postDelayed(waitingTask, getBestWaiting());
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            loader.load();
        }
        if (waterfallChain != null) {
            waterfallChain.load();
        }
    }

    /**
     * 连同瀑布流一起销毁，销毁后不再交出结果
     */
    @Override
    public void destroy() {
        finished = true;
        handler.removeCallbacks(waitingTask);
        if (waterfallChain != null) {
            waterfallChain.destroy();
        }
        super.destroy();
    }

    @Override
    void onLoaderLoaded(AdLoader loader) {
        onLoaderFinished();
    }

    @Override
    void onLoaderFailed(AdLoader loader) {
        onLoaderFinished();
    }

    private void onLoaderFinished() {
        // Reports arriving after the wait expired still decrement the counter, but tryFinish
        // ignores them once finished is set.
        loadingCount--;
        if (loadingCount <= 0) {
            onBiddingDone();
        }
    }

    private void onBiddingDone() {
        handler.removeCallbacks(waitingTask);
        biddingDone = true;
        tryFinish();
    }

    /**
     * 瀑布流的结果，loader 为空表示瀑布流全部失败
     */
    void onWaterfallResult(AdLoader loader) {
        // A null loader means the whole waterfall failed.
        waterfallDone = true;
        waterfallLoader = loader;
        tryFinish();
    }

    private void tryFinish() {
        // Both sides must be done; finished also blocks results that arrive after a destroy.
        if (finished || !biddingDone || !waterfallDone) {
            return;
        }
        finished = true;

        // Example: waterfall at 10 and bidders A at 12 and B at 15 that loaded, with C failed,
        // gives winner B; a tie keeps the earlier candidate because the comparison is strict.
        AdLoader winner = waterfallLoader;
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            if (loader.loadSucceed && (winner == null || loader.getEcpmByProperty() > winner.getEcpmByProperty())) {
                winner = loader;
            }
        }

        if (winner == null) {
            adWorker.onLoaderGroupFailed();
            return;
        }

        // 通知竞价胜负：胜者拿到次高价的加载器，败者拿到胜者
        AdLoader second = winner == waterfallLoader ? null : waterfallLoader;
        // For a bidding winner the waterfall loader is the starting second price; in the example
        // above A at 12 beats the waterfall's 10, so B receives A.
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            if (loader != winner && loader.loadSucceed
                    && (second == null || loader.getEcpmByProperty() > second.getEcpmByProperty())) {
                second = loader;
            }
        }
        // Only bidding loaders that loaded are told; the waterfall loader is never notified here.
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            if (!loader.loadSucceed) {
                continue;
            }
            if (loader == winner) {
                loader.biddingECPMWin(second);
            } else {
                loader.biddingECPMLoss(winner);
            }
        }
        adWorker.onLoaderGroupLoaded(winner);
    }
}
