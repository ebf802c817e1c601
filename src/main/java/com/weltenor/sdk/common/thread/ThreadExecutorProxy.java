/*
 * Holds static threading state: a started background HandlerThread with its Handler, a Handler on
 * the main looper, and an executor object. Callers use it to post runnables to the main thread,
 * either now or after a delay. Each post method first calls ensureInitialized, which runs init
 * whenever any of the four static references is still null, so callers need not call init first.
 */
package com.weltenor.sdk.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadExecutorProxy {

    private static SingleThreadExecutor executor;
    private static int poolSize = 1;
    private static HandlerThread workerThread;
    private static Handler workerHandler, mainHandler;

    private static void ensureInitialized() {
        if (executor == null || workerThread == null || workerHandler == null || mainHandler == null) {
            init();
        }
    }

    public static void init() {
        // Processor count minus one, clamped to the range 1 to 6: 8 cores gives 7, capped to 6,
        // and a single core gives 0, raised to 1.
        poolSize = Runtime.getRuntime().availableProcessors() - 1;
        if (poolSize < 1) {
            poolSize = 1;
        }

        if (poolSize > 6) {
            poolSize = 6;
        }
        executor = new SingleThreadExecutor();

        workerThread = new HandlerThread("m-single-async-thread");
        workerThread.start();

        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        if (Looper.myLooper() != null) {
            Looper.myQueue();
        }
    }

    public static void postToMain(Runnable runnable) {
        ensureInitialized();
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long delayedMills) {
        ensureInitialized();
        mainHandler.postDelayed(runnable, delayedMills);
    }


    private static class SingleThreadExecutor extends ThreadExecutorBase {

    }
}
