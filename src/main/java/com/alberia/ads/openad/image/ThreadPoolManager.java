/*
 * Supplies one lazily built, process-wide thread pool for background tasks. getInstance creates
 * the singleton with double-checked locking, and execute rebuilds the executor first if it was
 * shut down or terminated.
 */
package com.alberia.ads.openad.image;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static volatile ThreadPoolManager instance;

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Pool size scales with cores: with 4 processors the pool keeps 5 core threads and can grow to
     * 9.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;

    private ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        ensureExecutor();
    }

    public static ThreadPoolManager getInstance() {

        // Because the field is volatile, the unlocked check never sees a half-built instance. The
        // locked second check stops two threads from both creating one.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {

                if (instance == null) {
                    instance = new ThreadPoolManager();
                }

            }
        }

        return instance;
    }

    private void ensureExecutor() {

        if (executor != null && !executor.isShutdown() && !executor.isTerminated())
            return;

        synchronized (ThreadPoolManager.class) {

            if (executor != null && !executor.isShutdown() && !executor.isTerminated())
                return;

            TimeUnit unit = TimeUnit.SECONDS;
            // Threads beyond the core count start only when this 128-slot queue is full, and idle
            // ones exit after 10 seconds. With the queue full and the pool at its maximum, the
            // oldest queued task is dropped silently to admit the new one.
            BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
            ThreadFactory threadFactory = Executors.defaultThreadFactory();

            executor = new ThreadPoolExecutor(corePoolSize,
                    maxPoolSize,
                    10,
                    unit,
                    workQueue,
                    threadFactory,
                    new ThreadPoolExecutor.DiscardOldestPolicy());

        }

    }

    public final void execute(Runnable runnable) {
        ensureExecutor();
        executor.execute(runnable);
    }

}
