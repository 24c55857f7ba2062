/*
 * Lazily builds one shared thread pool, sized from the CPU core count, behind a process-wide
 * singleton. getInstance and createDefaultPool both use double-checked locking on volatile fields,
 * so concurrent first calls still produce one manager and one ThreadPoolProxy. The proxy delays
 * creating its ThreadPoolExecutor until the first execute call. That executor names its threads
 * through the shared threadFactory, using a running counter.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.base.utils.device.Machine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringDecoder;

public class WorkThreadManager {

    private static volatile WorkThreadManager instance; // Singleton property

    /**
     * Zero-length array used only as the lock for creating defaultPool.
     */
    private final Byte[] poolLock = new Byte[0];
    private volatile ThreadPoolProxy defaultPool;

    private WorkThreadManager() {
    }

    public static WorkThreadManager getInstance() {
        if (instance == null) {
            synchronized (WorkThreadManager.class) {
                if (instance == null) {
                    instance = new WorkThreadManager();
                }
            }
        }
        return instance;
    }
    /**
     * Shared by every executor the proxies create. The counter starts at 1, so threads get a
     * decoded name followed by 1, 2, 3 and so on.
     */
    private static final ThreadFactory threadFactory =
            new ThreadFactory() {
                private final AtomicInteger threadCounter = new AtomicInteger(1);
                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    return new Thread(runnable, StringDecoder.decode("") + threadCounter.getAndIncrement());
                }
            };

    // CPU number + 1 Number of threads
    public ThreadPoolProxy createDefaultPool() {
        if (defaultPool == null) {
            synchronized (poolLock) {
                if (defaultPool == null) {
                    // Example: with 4 cores the pool keeps 5 core threads, can grow to 9, and lets
                    // extra idle threads exit after 30000 ms (30 seconds).
                    int cpuNum = Machine.getNumberOfCPUCores();
                    int corePoolSize = cpuNum + 1;
                    int maxPoolSize = cpuNum * 2 + 1; // Max number of threads
                    long keepAliveMillis = 30000L;
                    defaultPool = new ThreadPoolProxy(corePoolSize, maxPoolSize, keepAliveMillis);
                }
            }
        }
        return defaultPool;
    }



    // Thread Pool Wrapper
    public static class ThreadPoolProxy {

        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveMillis;

        private volatile ThreadPoolExecutor executor;

        /**
         * Only stores the sizing; no threads exist until execute is first called.
         */
        ThreadPoolProxy(int corePoolSize, int maxPoolSize, long keepAliveMillis) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;
        }

        /**
         * Perform a task task in the thread pool
         *
         * @param task Task to perform
         */
        public synchronized void execute(Runnable task) {
            if (executor == null) {
                // Tasks beyond the core threads wait in a 128-slot queue. Extra threads start only
                // when the queue is full, up to maxPoolSize. Beyond that, DiscardOldestPolicy
                // drops the longest-waiting queued task to admit the new one.
                executor = new ThreadPoolExecutor(
                        corePoolSize,     // core pool size
                        maxPoolSize,    // maximum number of threads
                        keepAliveMillis, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(128), // Create queue
                        threadFactory,
                        new ThreadPoolExecutor.DiscardOldestPolicy()); // Task rejection policy
            }
            executor.execute(task);
        }

        /**
         * Cancel a task from a thread pool
         *
         * @param task Tasks to cancel
         */
        public synchronized void cancel(Runnable task) {
            // Removes the task only if it is still waiting in the queue. A running task is not
            // interrupted, and calls made before the first execute do nothing.
            if (task != null) {
                if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
                    executor.remove(task);
                }
            }
        }
    }




}
