/*
 * Runs submitted tasks on one shared cached pool, which creates threads as needed and reuses idle
 * ones, so a request never waits for another to finish.
 */
package com.vellenia.net.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求的线程池，请求都在这里的线程中执行
 */
public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
