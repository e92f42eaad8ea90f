/*
 * Runs background work on one cached thread pool and posts Runnables to one main-looper Handler,
 * both owned by the eagerly built singleton.
 */
package org.ellalix.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on a shared pool, and posts to the main thread.
 */
public class ThreadPool {
    private static final ThreadPool instance = new ThreadPool();

    public static ThreadPool getInstance() {
        return instance;
    }

    /**
     * A cached pool reuses idle threads and starts a new one when none is idle.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected ThreadPool() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void post(Runnable task) {
        mainHandler.post(task);
    }

    public void remove(Runnable task) {
        // Removes only pending posts of this same Runnable instance; a run already in progress is
        // not stopped.
        mainHandler.removeCallbacks(task);
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
