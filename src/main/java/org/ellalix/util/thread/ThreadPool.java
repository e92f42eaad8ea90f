/*
 * Forwards background work, main-thread posts and the main-thread check to the single instance of
 * org.ellalix.utils.thread.ThreadPool, looked up again on each call; it keeps no state of its own.
 */
package org.ellalix.util.thread;

/**
 * The shared pool under this module's name; see {@link org.ellalix.utils.thread.ThreadPool}.
 */
public class ThreadPool {
    /**
     * Built once at class load; the private constructor keeps it the only instance.
     */
    private static final ThreadPool instance = new ThreadPool();

    public static ThreadPool getInstance() {
        return instance;
    }

    private ThreadPool() {
    }

    public void runInBackground(Runnable task) {
        org.ellalix.utils.thread.ThreadPool.getInstance().execute(task);
    }

    public void runOnMainThread(Runnable task) {
        org.ellalix.utils.thread.ThreadPool.getInstance().post(task);
    }

    public boolean isMainThread() {
        return org.ellalix.utils.thread.ThreadPool.getInstance().isMainThread();
    }
}
