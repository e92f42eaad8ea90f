package org.ellalix.utils.thread;

/**
 * The shared pool under this module's name; see {@link ThreadPool}.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    private ThreadPoolManager() {
    }

    public void execute(Runnable task) {
        ThreadPool.getInstance().execute(task);
    }
}
