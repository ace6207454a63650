package com.jd.m.andcorelib.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the vendor library's JDExecutorManager: runs tasks off the calling thread on one
 * shared pool of background threads.
 */
public class JDExecutorManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executeTask(Runnable task) {
        EXECUTOR.execute(task);
    }
}
