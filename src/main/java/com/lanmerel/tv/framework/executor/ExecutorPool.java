package com.lanmerel.tv.framework.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for work off the main thread. Unbounded, as some tasks wait on a lock for a
 * long time.
 */
public final class ExecutorPool {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ExecutorPool() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
