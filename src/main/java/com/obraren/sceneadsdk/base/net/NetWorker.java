/*
 * Builds two shared Volley RequestQueues that use HurlStack and a disk cache in a subfolder of the
 * app cache directory, each created on the first call to its getter. getRequestQueue gives a queue
 * with Volley's default response delivery. getRequeQueueRespondInAsyn gives one whose responses go
 * through an ExecutorDelivery on SERIAL_EXECUTOR, so those callbacks run one at a time on threads
 * from the private pool. SerialExecutor keeps that order by having each finished task start the
 * next one. Both getters are synchronized on the class, so concurrent first calls still create
 * only one queue each.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ib;

public class NetWorker {
    /**
     * Both pool sizes come from the CPU count: on 4 CPUs the core size is 5 and the maximum is 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Thread names are a prefix plus a counter that starts at 1 and goes up for each new thread.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        public Thread newThread(Runnable r) {
            return new Thread(r, ib.a("") + threadNumber.getAndIncrement());
        }
    };
    /**
     * A ThreadPoolExecutor only adds threads past the core size when this queue of 128 is full. In
     * the shown code, SerialExecutor is the only user and submits one task at a time, so that
     * limit is not reached from here.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    private static final Executor threadPoolExecutor =
            new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAXIMUM_POOL_SIZE,
                    1,
                    TimeUnit.SECONDS,
                    poolWorkQueue,
                    threadFactory);
    /**
     * This many network dispatcher threads are used for the async-delivery queue.
     */
    private static int asyncThreadCount = 3;

    /**
     * Runs submitted tasks strictly in order, one after another, on the thread pool rather than on
     * a thread of its own.
     */
    private static class SerialExecutor implements Executor {
        final  ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        /**
         * Each task is wrapped so that its finally block starts the next task, even if it throws.
         * For example, if A and B are submitted while idle, A starts at once, B waits in the
         * deque, and B is polled when A ends.
         */
        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * When the deque is empty, active becomes null, so the next execute call starts its task
         * right away instead of waiting.
         */
        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                threadPoolExecutor.execute(active);
            }
        }
    }

    private NetWorker() {
    }

    private static RequestQueue requestQueue;
    private static RequestQueue asynRequestQueue;

    /**
     * The pool size always falls between 4 and 6. With 1 CPU the maximum is 3, giving 4; with 2
     * CPUs it is 5, giving 5; with 4 CPUs it is 9, capped to 6.
     */
    private static RequestQueue createRequestQueue(Context context) {
        // 基于HurlStack的网络请求对象
        BasicNetwork network = new BasicNetwork(new HurlStack());
        File cacheDir = new File(context.getCacheDir(), ib.a(""));
        final int MAX_THREADS = 6;
        // 线程数取 MAXIMUM_POOL_SIZE 与 4 中的较大者，且不超过 MAX_THREADS
        final int poolSize = Math.min(MAX_THREADS, Math.max(MAXIMUM_POOL_SIZE, 4));
        // 新建真正进行网络请求的RequestQueue对象
        RequestQueue reQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, poolSize);
        // start() launches the cache and network dispatcher threads; until it is called, added
        // requests are never processed.
        reQueue.start();
        return reQueue;
    }


    /**
     * Each call builds and starts a new queue with its own threads; only
     * getRequeQueueRespondInAsyn keeps one for reuse.
     */
    public static RequestQueue getAsynRequeQueueRespond(Context context, int synThreadCount) {
        File cacheDir = new File(context.getCacheDir(), ib.a(""));
        // 新建一个基于HurlStack的网络请求对象
        HttpStack stack = new HurlStack();
        BasicNetwork network = new BasicNetwork(stack);

        // 指定Http请求响应在子线程中
        RequestQueue reQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, synThreadCount, new ExecutorDelivery(SERIAL_EXECUTOR));

        reQueue.start();
        return reQueue;
    }


    /**
     * The context is only used on the first call, which fixes the cache directory; later contexts
     * are ignored.
     */
    public synchronized static RequestQueue getRequeQueueRespondInAsyn(Context context) {
        if (asynRequestQueue == null) {
            asynRequestQueue = getAsynRequeQueueRespond(context, asyncThreadCount);
        }
        return asynRequestQueue;

    }

    /**
     * As with the async queue, only the first caller's context decides where the cache lives.
     */
    public synchronized static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = createRequestQueue(context);
        }

        return requestQueue;
    }
}
