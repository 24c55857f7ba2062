/*
 * Routes work either to the main thread, through a lazily created Handler on the main Looper, or
 * to the background. Immediate background work goes to CommonCachedExecutors. Delayed background
 * work is posted to a single HandlerThread created on first use, so those tasks run one at a time
 * on that thread. The remove methods cancel only posts still pending on these handlers, and do
 * nothing before a handler exists.
 */
package com.telmeno.core.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import unnamed.StringDecoder;

/**
 * 全局子线程和主线程任务统一调度
 */
public class ThreadUtils {

    private static Handler workHandler;
    private static Handler uiHandler;


    private static HandlerThread workThread;

    private static synchronized void initUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    private static void initWorkHandler() {
        if (workHandler == null) {
            synchronized (ThreadUtils.class) {
                if (workHandler == null) {
                    workThread = new HandlerThread(StringDecoder.decode(""));
                    workThread.start();
                    workHandler = new Handler(workThread.getLooper());
                }
            }
        }
    }

    /**
     * Runnables sent through runInGlobalWorkThread go to CommonCachedExecutors, not workHandler,
     * so only delayed posts can be removed here.
     */
    public static void removeFromGlobalWorkThread(Runnable runnable) {
        if (runnable != null && workHandler != null) {
            workHandler.removeCallbacks(runnable);
        }
    }

    public static void removeFromUiThread(Runnable runnable) {
        if (runnable != null && uiHandler != null) {
            uiHandler.removeCallbacks(runnable);
        }
    }

    public static void runInGlobalWorkThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        CommonCachedExecutors.runInThread(runnable);
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        initWorkHandler();
        workHandler.postDelayed(runnable, delay);
    }

    public static void runInUIThreadDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        initUiHandler();
        uiHandler.postDelayed(runnable, delay);
    }

    public static void runInUIThread(Runnable runnable) {
        runInUIThread(runnable, true);
    }

    public static void runInUIThread(Runnable runnable, boolean alwaysPost) {
        if (runnable == null) {
            return;
        }

        // Same double-checked creation as initUiHandler, guarded by the class monitor, so the
        // handler is created once even when callers arrive concurrently.
        if (uiHandler == null) {
            synchronized (ThreadUtils.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // With alwaysPost false and the caller already on the main thread, the runnable runs
        // synchronously. Otherwise it is queued, so the one-argument overload always defers to a
        // later turn of the main loop.
        if (Looper.myLooper() == Looper.getMainLooper() && !alwaysPost){
            runnable.run();
         }else{
            uiHandler.post(runnable);
        }
    }
}
