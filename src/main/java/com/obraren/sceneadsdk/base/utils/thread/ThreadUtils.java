/*
 * Moves Runnables onto the main thread or a single background HandlerThread through lazily created
 * static Handlers. Each posting method creates its Handler on first use under the
 * ThreadUtils.class lock. The removal methods therefore treat a still-null Handler as meaning
 * nothing was ever posted to it.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import unnamed.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程工具类，可用于切换线程执行
 */
public class ThreadUtils {

    private static Handler mainHandler;
    private static Handler workerHandler;
    /**
     * Started once by ensureWorkerHandler and not stopped in this class. Worker tasks run one at a
     * time on its looper.
     */
    private static HandlerThread workerThread;


    /**
     * 获取主线程的handler
     */
    private synchronized static void ensureMainHandler() {
        // As a static synchronized method, this holds the same class lock that postToMainThread
        // takes, so the two paths together create at most one main Handler.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 获取子线程的handler
     */
    private static void ensureWorkerHandler() {
        if (workerHandler == null) {
            synchronized (ThreadUtils.class) {
                if (workerHandler == null) {
                    workerThread = new HandlerThread(StringDecoder.decode(""));
                    workerThread.start();
                    workerHandler = new Handler(workerThread.getLooper());
                }
            }
        }
    }

    /**
     * 取消任务
     *
     * @param task 需要取消的任务
     */
    public static void removeMainCallbacks(Runnable task) {
        if (task != null && mainHandler != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    /**
     * 取消任务
     *
     * @param task 需要取消的任务
     */
    public static void cancelCallbacks(Runnable task) {
        if (task == null) {
            return;
        }
        // TaskExecutor is asked to cancel the task even when the worker Handler was never created.
        TaskExecutor.cancel(task);
        if (workerHandler != null) {
            workerHandler.removeCallbacks(task);
        }
    }

    /**
     * 将任务添加到子线程工作任务中
     *
     * @param task 任务
     */
    public static void postToWorkerDelayed(Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        ensureWorkerHandler();
        workerHandler.postDelayed(task, delayMillis);
    }

    /**
     * 将任务添加到主线程工作任务中
     *
     * @param task 任务
     */
    public static void postToMain(Runnable task) {
        // isPost is true, so the task is always queued, even from the main thread, and runs after
        // the current message finishes.
        postToMainThread(task, true);
    }

    public static void postToMainThread(Runnable task, boolean isPost) {
        if (task == null) {
            return;
        }
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        //检查当前主线程是否主线程looper
        if (Looper.myLooper() == Looper.getMainLooper() && !isPost) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * 将任务添加到主线程工作任务中
     *
     * @param task 任务
     */
    public static void postToMainDelayed(Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        ensureMainHandler();
        mainHandler.postDelayed(task, delayMillis);
    }
}
