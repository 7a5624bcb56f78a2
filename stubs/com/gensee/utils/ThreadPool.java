package com.gensee.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the live SDK's worker pool: one daemon thread, so tasks run in the order given.
 */
public class ThreadPool {
    private static final ThreadPool ins = new ThreadPool();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "gensee-pool");
        t.setDaemon(true);
        return t;
    });

    public static ThreadPool getInstance() {
        return ins;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
