/*
 * Holds one static Handler on the main looper and one cached thread pool. Each run method first
 * calls the synchronized init, so both objects are created once and shared by all callers.
 */
package io.fun.groo.plugin.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The plugin layer's main-thread handler and background pool; it sets itself up on first use.
 */
public class ThreadExecutorProxy {

    private static Handler mainHandler;
    private static ExecutorService asyncExecutor;

    public static synchronized void init() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (asyncExecutor == null) {
            // A cached pool starts a new thread whenever none is idle, so tasks are not queued
            // behind a long-running one.
            asyncExecutor = Executors.newCachedThreadPool();
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        init();
        mainHandler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        init();
        // The delay counts from the moment of posting.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnAsyncThread(Runnable runnable) {
        init();
        asyncExecutor.execute(runnable);
    }
}
