/*
 * Tracks apps the user clicked in an ad until they show up as installed, then uploads that click's
 * ad statistics with the install flag set. Pending records are keyed by package name in a
 * concurrent map. The map is restored from MMKV as JSON when the singleton is built and written
 * back on a background executor after each check pass. trackInstall and startTracking both go
 * through scheduleCheck, which lazily starts one HandlerThread whose handler runs
 * checkPendingInstalls at once and then every 60 seconds while records remain. Both public entry
 * points do nothing while the install-statistics switch in AdCoreConfig is off.
 */
package com.obraren.sceneadsdk;

import unnamed.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装跟踪管理器
 */
public class InstallTrackManager {
    private static final String TAG = StringDecoder.decode("");
    private static final String LOG_TAG_B = StringDecoder.decode("");

    private static final String PENDING_LIST_KEY = StringDecoder.decode("");

    /**
     * Keyed by package name, so a second click on the same package replaces the earlier record. It
     * is written from the caller's thread by addPendingInstall and read and pruned on the check
     * thread.
     */
    private final Map<String, PendingInstallRecord> pendingInstalls = new ConcurrentHashMap<>();
    /**
     * Null until the first scheduleCheck, then kept and reused for the life of the singleton.
     */
    private DelayedCheckThread delayedCheckThread;

    /**
     * Field initializers, including store, run before this body, so store is already usable here;
     * restored entries are merged into the still-empty map.
     */
    private InstallTrackManager() {
        // 从MMKV恢复持续跟踪的列表
        String json = store.decodeString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(json)) {
            Map<String, PendingInstallRecord> restored = GsonUtils.fromJson(json, new TypeToken<Map<String, PendingInstallRecord>>() {}.getType());
            if (restored != null) {
                pendingInstalls.putAll(restored);
            }
        }
    }

    private static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, so construction and the
         * MMKV restore happen lazily and only once under JVM class-init locking.
         */
        private static final InstallTrackManager INSTANCE = new InstallTrackManager();
    }

    public static InstallTrackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));

    /**
     * 记录安装追踪信息，开始追踪安装状态
     *
     * @param installInfo 安装跟踪信息
     */
    public void trackInstall(InstallAppInfo installInfo) {
        if (!AdCoreConfig.getParams().isEnableAdClickStatisticsInstall()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }

        if (installInfo == null) {
            return;
        }

        addPendingInstall(installInfo);
    }

    /**
     * Only the package name, click time and the statistics bean serialized to JSON are kept, so
     * the record can be persisted with the map and rebuilt later.
     */
    private void addPendingInstall(InstallAppInfo installInfo) {
        PendingInstallRecord pendingInstall = new PendingInstallRecord();

        String packageName = installInfo.getPackageName();
        // 若应用已安装则不记录跟踪安装状态
        if (AppUtils.isAppInstalled(packageName)) {
            // An app that is already present is never tracked, since no install event could follow
            // the click.
            LogUtils.logi(TAG, packageName + StringDecoder.decode(""));
            return;
        }

        pendingInstall.setPackageName(packageName);
        pendingInstall.setClickTime(installInfo.getClickTime());
        pendingInstall.setStatisticsJson(GsonUtils.toJson(installInfo.statisticsAdBean));
        pendingInstalls.put(packageName, pendingInstall);
        // The record is put before scheduling so the immediate check posted by scheduleCheck
        // already sees it.
        scheduleCheck();
    }

    /**
     * 开始追踪安装状态
     */
    public void startTracking() {
        if (!AdCoreConfig.getParams().isEnableAdClickStatisticsInstall()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }

        if (pendingInstalls.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }

        scheduleCheck();
    }

    /**
     * The first call creates and starts the check thread; later calls reuse it. postCheck(0)
     * cancels any queued check and runs one now.
     */
    private void scheduleCheck() {
        if (delayedCheckThread == null) {
            Runnable checkTask = this::checkPendingInstalls;
            delayedCheckThread = new DelayedCheckThread(checkTask);
            delayedCheckThread.startLooperHandler();
        }

        if (!pendingInstalls.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            delayedCheckThread.postCheck(0);
        }
    }

    private void checkPendingInstalls() {
        if (pendingInstalls.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }

        LogUtils.logi(TAG, StringDecoder.decode(""));

        if (AdCoreConfig.isDebug()) {
            LogUtils.logi(TAG, StringDecoder.decode("") + pendingInstalls);
        }

        Iterator<String> iterator = pendingInstalls.keySet().iterator();
        // Package names to drop are collected here and removed after the loop instead of during
        // iteration.
        ArrayList<String> toRemoveList = new ArrayList<>();

        while (iterator.hasNext()) {
            String packageName = iterator.next();
            // Expired records are dropped without any upload.
            if (pendingInstalls.get(packageName).isExpired()) { // 过期则弃置跟踪
                String text = packageName + StringDecoder.decode("");
                LogUtils.logi(TAG, text);
                toRemoveList.add(packageName);

            } else if (AppUtils.isAppInstalled(packageName)) {
                String text = packageName + StringDecoder.decode("");
                LogUtils.logi(TAG, text);

                String statisticsJson = pendingInstalls.get(packageName).getStatisticsJson();
                if (statisticsJson != null) {
                    // The statistics bean is rebuilt from its stored JSON and uploaded with
                    // install set to true; a record with no JSON is still removed.
                    StatisticsAdBean statisticsAdBean = GsonUtils.fromJson(statisticsJson, StatisticsAdBean.class);
                    statisticsAdBean.setInstall(true);
                    AdStatsReporter.uploadStatistics(statisticsAdBean);
                }
                // 上报事件信息，并从待跟踪安装的列表中移除
                toRemoveList.add(packageName);
            } else {
                String text = packageName + StringDecoder.decode("");
                LogUtils.logi(TAG, text);
            }
        }

        for (String packageName : toRemoveList) {
            pendingInstalls.remove(packageName);
        }
        // Runs after every pass, even when nothing was removed, and serializes whatever the map
        // holds at that moment.
        persistAsync();

        // 仍有待安装的应用时，60秒后再次检查
        if (!pendingInstalls.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            // The next pass runs 60000 ms, which is 60 s, later. Once the map is empty nothing
            // more is posted, and tracking resumes only when scheduleCheck is called again.
            delayedCheckThread.postCheck(60000);
        } else {
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * A HandlerThread bound to a single runnable; the handler is only valid after
     * startLooperHandler.
     */
    private static class DelayedCheckThread extends HandlerThread {
        private final Runnable task;
        private Handler handler;

        public DelayedCheckThread(Runnable task) {
            super(StringDecoder.decode(""));
            this.task = task;
        }

        /**
         * 启动线程并创建延时检测用的Handler
         */
        private void startLooperHandler() {
            // start must come before getLooper, since HandlerThread.getLooper returns null for a
            // thread that was never started and otherwise waits until the looper exists.
            start();

            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }

        private void postCheck(long delayMillis) {
            // Clearing all queued callbacks keeps at most one check pending. For example, a new
            // trackInstall during a 60 s wait replaces that wait with an immediate run.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayMillis);
        }
    }

    private void persistAsync() {
        TaskExecutor.getInstance().execute(this::persistPendingInstalls);
    }

    private void persistPendingInstalls() {
        // Writes the whole map as one JSON string, replacing the previous value under
        // PENDING_LIST_KEY.
        store.encode(PENDING_LIST_KEY, GsonUtils.toJson(pendingInstalls));
    }
}
