/*
 * Sends runnables to, and withdraws them from, the pool returned by
 * WorkThreadManager.getInstance().createDefaultPool(), which both methods look up on every call.
 */
package com.obraren.sceneadsdk.base.utils.thread;

/**
 * 子线程任务执行器，任务在WorkThreadManager的默认线程池中执行
 */
public class TaskExecutor {

    /**
     * 在线程池中执行任务
     */
    public static void execute(Runnable task) {
        WorkThreadManager.getInstance().createDefaultPool().execute(task);
    }

    /**
     * 取消还未执行的任务
     */
    public static void cancel(Runnable task) {
        WorkThreadManager.getInstance().createDefaultPool().cancel(task);
    }
}
